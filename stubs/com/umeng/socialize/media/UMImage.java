/*
 * Stand-in for Umeng's share SDK (not served by any registry): a local image.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }
}
