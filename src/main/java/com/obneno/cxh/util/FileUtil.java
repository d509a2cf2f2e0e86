/*
 * Copies a response body's stream to a file path and reports success as a boolean.
 */
package com.obneno.cxh.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.ResponseBody;

public class FileUtil {

    /**
     * 把下载内容写到 path, 成功返回 true
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (InputStream in = body.byteStream()) {
            // REPLACE_EXISTING is needed because DownPicUtil passes a path that createTempFile has
            // already created; without it, Files.copy would throw.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
