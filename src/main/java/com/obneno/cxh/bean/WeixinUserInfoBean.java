/*
 * Result of the token exchange, parsed by Gson; only openid and unionid are kept from the reply.
 */
package com.obneno.cxh.bean;

public class WeixinUserInfoBean {

    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
