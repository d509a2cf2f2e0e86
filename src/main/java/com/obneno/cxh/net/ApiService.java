/*
 * Retrofit endpoint declarations; relative paths resolve against the base URL given to
 * ApiModel.service.
 */
package com.obneno.cxh.net;

import com.obneno.cxh.bean.ResponseObject;
import com.obneno.cxh.bean.UpdateBean;
import com.obneno.cxh.bean.WeixinUserInfoBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    @GET("api/version")
    Observable<ResponseObject<List<UpdateBean>>> getVersion(@Query("type") String type, @Query("app_id") String appId);

    /**
     * Streaming leaves the body unbuffered, so a large file is read as it arrives. Url makes the
     * given absolute URL replace the base URL.
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * Resolved against WEIXIN_URL by ApiModel.
     */
    @GET("sns/oauth2/access_token")
    Observable<WeixinUserInfoBean> getAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                                  @Query("code") String code, @Query("grant_type") String grantType);
}
