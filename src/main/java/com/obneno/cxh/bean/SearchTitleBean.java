/*
 * Holds one placeholder string filled by Gson; there is no setter.
 */
package com.obneno.cxh.bean;

public class SearchTitleBean {

    private String placeholder;

    public String getPlaceholder() {
        return placeholder;
    }
}
