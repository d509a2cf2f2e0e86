/*
 * Share request filled by Gson. Title, content, image_url and wx_type have setters, so callers can
 * replace them after parsing. Type, url and wx keep their parsed values.
 */
package com.obneno.cxh.bean;

public class ShareBean {

    private String type;
    private String title;
    private String content;
    private String url;
    private String image_url;
    private String wx_type;
    /**
     * Nested WeixinBean; Gson leaves it null when the JSON has no "wx" object.
     */
    private WeixinBean wx;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getWx_type() {
        return wx_type;
    }

    public void setWx_type(String wx_type) {
        this.wx_type = wx_type;
    }

    public WeixinBean getWx() {
        return wx;
    }
}
