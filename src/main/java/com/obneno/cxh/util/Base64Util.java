/*
 * Converts between Base64 text and images: it decodes text to a Bitmap and encodes a file's raw
 * bytes.
 */
package com.obneno.cxh.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Base64Util {

    /**
     * base64(可带 data:image/...;base64, 前缀)转图片, 无法解码时返回 null
     */
    public static Bitmap base64ToImage(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            // Decodes everything after the first comma, so "data:image/png;base64,AAAA" yields
            // "AAAA". With no comma, indexOf gives -1 and the whole string is decoded.
            // BitmapFactory returns null for bytes that are not an image.
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String imageToBase64(String path) {
        try {
            // NO_WRAP leaves out line breaks. A read failure returns an empty string instead of
            // throwing.
            return Base64.encodeToString(Files.readAllBytes(Paths.get(path)), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
