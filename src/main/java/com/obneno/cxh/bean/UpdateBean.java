/*
 * One release entry from api/version. Gson keeps version, remark and url as strings.
 */
package com.obneno.cxh.bean;

public class UpdateBean {

    private String version;
    private String remark;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }
}
