/*
 * Read-only item filled by Gson. menu_src, menu_title, menu_tag and badge_value must match the
 * JSON keys exactly, because no SerializedName overrides exist.
 */
package com.obneno.cxh.bean;

public class MenuBean {

    private String menu_src;
    private String menu_title;
    private String menu_tag;
    private String badge_value;

    public String getMenu_src() {
        return menu_src;
    }

    public String getMenu_title() {
        return menu_title;
    }

    public String getMenu_tag() {
        return menu_tag;
    }

    public String getBadge_value() {
        return badge_value;
    }
}
