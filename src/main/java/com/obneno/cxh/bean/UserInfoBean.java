package com.obneno.cxh.bean;

public class UserInfoBean {

    private String member_id;
    private String member_name;
    private String mobile;
    private String avatar;
    private String token;

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }
}
