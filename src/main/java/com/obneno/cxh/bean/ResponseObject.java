/*
 * Generic wrapper whose datas field Gson fills with a payload of type T.
 */
package com.obneno.cxh.bean;

public class ResponseObject<T> {

    private T datas;

    public T getDatas() {
        return datas;
    }
}
