package com.obneno.cxh.util;

import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obneno.cxh.App;

/**
 * Shows short toasts with the application context, so no activity has to be alive.
 */
public class ToastUtil {

    /**
     * 任意线程调用, 在主线程显示
     */
    public static void ToastMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show());
    }

    /**
     * 只在可调试的包里显示
     */
    public static void ToastDebugMessage(String message) {
        // Tests the FLAG_DEBUGGABLE bit of the package's flags; a non-debuggable build shows
        // nothing.
        if ((App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ToastMessage(message);
        }
    }
}
