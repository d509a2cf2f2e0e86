/*
 * Stand-in for UMF pay's SDK (billing, not served by any registry). It pays nothing:
 * every request is answered unpaid.
 */
package com.umf.pay.plugin;

import android.app.Activity;
import android.util.Log;

import com.umf.pay.sdk.UmfRequest;

public class UmfPayment {

    /** @return whether it was paid: never */
    public static boolean pay(Activity activity, UmfRequest request) {
        Log.w("UmfPayment", "stand-in: " + request.channel + " order " + request.tradeNo + " not paid");
        return false;
    }
}
