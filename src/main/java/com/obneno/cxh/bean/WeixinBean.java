/*
 * WeChat credentials filled by Gson. appid and appsecret are read-only. openid and unionid have
 * only setters, so they can be filled in after parsing.
 */
package com.obneno.cxh.bean;

public class WeixinBean {

    private String appid;
    private String appsecret;
    private String openid;
    private String unionid;

    public String getAppid() {
        return appid;
    }

    public String getAppsecret() {
        return appsecret;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
