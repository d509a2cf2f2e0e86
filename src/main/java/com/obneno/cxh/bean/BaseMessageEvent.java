/*
 * Untyped EventBus message: the type string tells subscribers what data holds.
 */
package com.obneno.cxh.bean;

public class BaseMessageEvent {

    public String type;
    public Object data;

    public BaseMessageEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
