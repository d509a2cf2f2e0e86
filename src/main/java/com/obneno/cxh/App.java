/*
 * Keeps the process-wide application instance and the shared WeChat API handle, and stores the
 * logged-in user as JSON in private shared preferences.
 */
package com.obneno.cxh;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.obneno.cxh.bean.UserInfoBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static App instance;
    /**
     * Null until registerToWX runs; WXEntryActivity then creates its own unregistered handle.
     */
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 注册到微信
     */
    public void registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
        mWxApi.registerApp(Constants.WEIXIN_APP_ID);
    }

    public void saveUserInfo(UserInfoBean userInfo) {
        getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("user_info", new Gson().toJson(userInfo)).apply();
    }
}
