/*
 * Stand-in for Umeng's share SDK (not served by any registry). share() hands the text and
 * media to the platform's app with an ACTION_SEND intent and reports through the listener:
 * onStart, then onResult, or onError when no app takes it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName);
        intent.putExtra(Intent.EXTRA_TEXT, text != null ? text : String.valueOf(media));
        activity.runOnUiThread(() -> {
            listener.onStart(platform);
            try {
                activity.startActivity(intent);
                // Success is reported as soon as the app opens, whereas Umeng reports the result
                // after the platform returns; onCancel is never called here.
                listener.onResult(platform);
            } catch (ActivityNotFoundException e) {
                listener.onError(platform, e);
            }
        });
    }
}
