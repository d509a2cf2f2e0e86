/*
 * Stand-in for JPush's client SDK (a push service, not served by any registry).
 * It only answers the registration id this device holds: the value kept in the
 * "jpush" preferences under "registration_id", empty when it never registered.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
