/*
 * Read-only holder for app_id, mp_id and path, filled by Gson from JSON keys with the same names.
 */
package com.obneno.cxh.bean;

public class DSMpPayBean {

    private String app_id;
    private String mp_id;
    private String path;

    public String getApp_id() {
        return app_id;
    }

    public String getMp_id() {
        return mp_id;
    }

    public String getPath() {
        return path;
    }
}
