/*
 * Makes the app's HTTP calls with Retrofit and RxJava 2. Each call builds a fresh service from the
 * current Constants base URL and runs the request on the IO scheduler. The version check and the
 * WeChat token exchange deliver on the main thread. The file download stays on the IO thread and
 * reports progress as EventBus events while the observer reads the body.
 */
package com.obneno.cxh.net;

import android.content.Context;

import com.obneno.cxh.Constants;
import com.obneno.cxh.bean.BaseMessageEvent;
import com.obneno.cxh.bean.ResponseObject;
import com.obneno.cxh.bean.UpdateBean;
import com.obneno.cxh.bean.WeixinUserInfoBean;
import com.obneno.cxh.download.Download;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiModel {

    public ApiModel(Context context) {
    }

    /**
     * Built anew on every call, so nothing is cached between requests and a changed base URL
     * applies at once. Gson converts the JSON bodies.
     */
    private static ApiService service(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public void getVersion(String type, String appId, ApiObservable<ResponseObject<List<UpdateBean>>> observer) {
        // The result reaches the observer on the main thread, so its callbacks can touch views.
        service(Constants.BASE_URL, new OkHttpClient()).getVersion(type, appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 用微信登录返回的 code 换取 openid 和 unionid
     */
    public void getWeixinUserInfo(String code, ApiObservable<WeixinUserInfoBean> observer) {
        // grant_type is fixed to "authorization_code". The reply is parsed straight into
        // WeixinUserInfoBean, and Gson ignores any other fields.
        service(Constants.WEIXIN_URL, new OkHttpClient())
                .getAccessToken(Constants.WEIXIN_APP_ID, Constants.WEIXIN_APP_SECRET, code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 在子线程下载文件, 进度以 BaseMessageEvent("download_progress", Download) 发到 EventBus
     */
    public void downloadFile(String url, Observer<ResponseBody> observer) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    return response.newBuilder().body(new ProgressBody(response.body())).build();
                })
                .build();
        // There is no observeOn, so the observer runs on the IO thread and can write the stream to
        // disk without blocking the UI.
        service(Constants.BASE_URL, client).download(url)
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Passes type and length through from the wrapped body, but exposes a source that counts what
     * is read.
     */
    private static class ProgressBody extends ResponseBody {

        private final ResponseBody body;
        private final BufferedSource source;

        ProgressBody(ResponseBody body) {
            this.body = body;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    // End of stream returns -1, which must not be added to the running total.
                    read += count == -1 ? 0 : count;
                    long total = body.contentLength();
                    // Example: with a total of 2000 and reads of 800, 800 and 400, this gives 40,
                    // 80 and 100. The multiplication is done in long, so large files do not
                    // overflow. An unknown length (-1) or end of stream reports 100.
                    int percent = count == -1 || total <= 0 ? 100 : (int) (read * 100 / total);
                    // Posted once per read call, on whichever thread is reading the body.
                    EventBus.getDefault().post(new BaseMessageEvent("download_progress", new Download(percent)));
                    return count;
                }
            });
        }

        @Override
        public okhttp3.MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
