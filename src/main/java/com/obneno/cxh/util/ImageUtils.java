/*
 * Writes a Bitmap to a file in the given format at quality 100, and can recycle it afterwards.
 */
package com.obneno.cxh.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * 保存图片到 path, 成功返回 true
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false if encoding fails; PNG ignores the quality value.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // This runs even when writing fails, so once recycle is true the caller must not use
            // the bitmap again.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
