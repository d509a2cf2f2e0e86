/*
 * The fields have no accessors; Gson reads and writes them directly by reflection.
 */
package com.obneno.cxh.bean;

/**
 * 商城会员登录信息, 由 App.saveUserInfo 以 JSON 保存
 */
public class UserInfoBean {

    private String member_id;
    private String member_name;
    private String mobile;
    private String avatar;
    private String token;
}
