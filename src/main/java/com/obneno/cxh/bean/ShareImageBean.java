/*
 * Share request filled by Gson: a type string and the imgs list, which stays null when the JSON
 * lacks it.
 */
package com.obneno.cxh.bean;

import java.util.List;

public class ShareImageBean {

    private String type;
    private List<String> imgs;

    public String getType() {
        return type;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
