/*
 * Runs an Alipay payment on a worker thread, because payV2 blocks until it ends. The result is
 * then posted to EventBus from the main thread as a plain String.
 */
package com.obneno.cxh.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class ThirdPayUtils {

    /**
     * 支付宝支付, 结果("pay_success" / "pay_fail")在主线程发到 EventBus
     */
    public static void aliPay(final Activity activity, final String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // Only a resultStatus of "9000" counts as success; a missing status also gives
            // "pay_fail".
            final String event = "9000".equals(result.get("resultStatus")) ? "pay_success" : "pay_fail";
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
        }).start();
    }
}
