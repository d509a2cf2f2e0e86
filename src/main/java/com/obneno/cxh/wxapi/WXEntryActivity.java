/*
 * Receives WeChat callbacks for login and mini-program launches. onCreate hands the intent to the
 * SDK, which calls onReq or onResp, and every path ends in finish. A successful login code is
 * exchanged for openid and unionid through ApiModel. Results reach the app only as EventBus
 * events.
 */
package com.obneno.cxh.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obneno.cxh.App;
import com.obneno.cxh.Constants;
import com.obneno.cxh.bean.BaseMessageEvent;
import com.obneno.cxh.bean.WeixinUserInfoBean;
import com.obneno.cxh.net.ApiException;
import com.obneno.cxh.net.ApiModel;
import com.obneno.cxh.net.ApiObservable;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录与小程序的回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefers the handle registered by App.registerToWX; otherwise it creates an unregistered
        // one.
        IWXAPI api = App.mWxApi != null ? App.mWxApi : WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
        // False means the intent is not a WeChat message, so nothing else would finish the
        // activity.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The exchange outlives the finish below. Its callbacks run on the main thread and
            // touch no activity state.
            new ApiModel(this).getWeixinUserInfo(((SendAuth.Resp) resp).code, new ApiObservable<WeixinUserInfoBean>() {
                @Override
                public void onSuccess(WeixinUserInfoBean bean) {
                    // On error the failure is only printed, so subscribers receive no event.
                    if (!TextUtils.isEmpty(bean.getOpenid())) {
                        EventBus.getDefault().post(bean);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    e.printStackTrace();
                }
            });
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            EventBus.getDefault().post(new BaseMessageEvent("event_pay", ((WXLaunchMiniProgram.Resp) resp).extMsg));
        }
        finish();
    }
}
