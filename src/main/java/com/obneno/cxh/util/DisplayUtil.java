/*
 * Returns the display height in pixels from the context's current display metrics.
 */
package com.obneno.cxh.util;

import android.content.Context;

public class DisplayUtil {

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
