/*
 * Pair of image URLs, logo_url and background_image_url, filled by Gson and read-only afterwards.
 */
package com.obneno.cxh.bean;

public class StatusBarBean {

    private String logo_url;
    private String background_image_url;

    public String getLogo_url() {
        return logo_url;
    }

    public String getBackground_image_url() {
        return background_image_url;
    }
}
