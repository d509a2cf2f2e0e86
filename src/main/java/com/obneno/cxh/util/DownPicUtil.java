/*
 * Downloads a URL with OkHttp on a new thread into a download folder on external storage, then
 * reports the saved path.
 */
package com.obneno.cxh.util;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownPicUtil {

    public interface DownFinishListener {
        void getDownPath(String str);
    }

    /**
     * 在子线程下载到外部存储, 保留文件扩展名, 完成后回调文件路径
     */
    public static void downPic(final String url, final DownFinishListener listener) {
        new Thread(() -> {
            // getLastPathSegment can return null, and String.valueOf turns that into "null", a
            // name with no dot.
            String name = String.valueOf(Uri.parse(url).getLastPathSegment());
            // Example: "cat.png" gives ".png", "a.tar.gz" gives ".gz", and a name with no dot
            // falls back to ".jpg".
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            File dir = new File(Environment.getExternalStorageDirectory(), "download");
            dir.mkdirs();
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // createTempFile creates a unique empty file, img plus digits plus ext, which
                // FileUtil then overwrites.
                String path = File.createTempFile("img", ext, dir).getPath();
                if (response.isSuccessful() && FileUtil.writeResponseBodyToDisk(response.body(), path)) {
                    // Called on the worker thread and only on success. After any failure the
                    // listener is never called.
                    listener.getDownPath(path);
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
