/*
 * The fields are not final, so callers can point requests at other servers. ApiModel reads them at
 * every call, and Retrofit needs each base URL to end with "/".
 */
package com.obneno.cxh;

public class Constants {

    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_APP_SECRET = "";

    /** 后台接口地址 (launcher: -Dbase_url) */
    public static String BASE_URL = "https://app.example/";
    /** 微信登录换取 openid 的地址 (launcher: -Dweixin_url) */
    public static String WEIXIN_URL = "https://api.weixin.qq.com/";
}
