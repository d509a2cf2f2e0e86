/*
 * Wraps any failure for ApiObservable. The message is copied from the cause, so the cause must not
 * be null.
 */
package com.obneno.cxh.net;

public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
