/*
 * Envelope filled by Gson that pairs a nativefunction string with a payload of type T.
 */
package com.obneno.cxh.bean;

public class BaseWebMessage<T> {

    private String nativefunction;
    private T datas;

    public String getNativefunction() {
        return nativefunction;
    }

    public T getDatas() {
        return datas;
    }
}
