/*
 * Holds one image_url value filled by Gson; there is no setter.
 */
package com.obneno.cxh.bean;

public class ImageBean {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
