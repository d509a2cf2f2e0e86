/*
 * Photo options filled by Gson. ismultiselect and max_number arrive as strings, not as booleans or
 * numbers, while tag is an int.
 */
package com.obneno.cxh.bean;

public class PhotoBean {

    private int tag;
    private String image_editing;
    private String ismultiselect;
    private String max_number;

    public int getTag() {
        return tag;
    }

    public String getImage_editing() {
        return image_editing;
    }

    public String getIsmultiselect() {
        return ismultiselect;
    }

    public String getMax_number() {
        return max_number;
    }
}
