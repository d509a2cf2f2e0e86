/*
 * Starts shares through Android intents or the WeChat SDK. systemShare sends text, and optionally
 * one image, through the chooser. weixinShare sends a webpage message with a downloaded thumbnail.
 * shareImgs sends several Uris, either straight to WeChat or through the chooser.
 */
package com.obneno.cxh.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obneno.cxh.App;
import com.obneno.cxh.bean.ShareBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {

    /**
     * 系统分享: 文字和图片
     */
    public static void systemShare(final Activity activity, ShareBean shareBean, Uri imageUri) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareBean.getTitle());
        // Title, content and url are joined with newlines into one text body. The title is also
        // the subject and the chooser title.
        intent.putExtra(Intent.EXTRA_TEXT, shareBean.getTitle() + "\n" + shareBean.getContent() + "\n" + shareBean.getUrl());
        if (imageUri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        } else {
            intent.setType("text/plain");
        }
        // runOnUiThread lets this be called from a worker thread.
        activity.runOnUiThread(() -> activity.startActivity(Intent.createChooser(intent, shareBean.getTitle())));
    }

    /**
     * 微信网页分享, wxType "0" 会话, "1" 朋友圈 (在子线程调用: 缩略图要下载)
     */
    public static void weixinShare(String appId, String title, String content, String url, String wxType, String imageUrl) {
        // A fresh handle is created and registered for appId on every call; App.mWxApi is not
        // used.
        IWXAPI api = WXAPIFactory.createWXAPI(App.getInstance(), appId, false);
        api.registerApp(appId);
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = content;
        // This is a blocking network read. On the main thread it throws, the catch absorbs the
        // error, and the message goes out without a thumbnail, as it does after any download
        // failure.
        try (InputStream in = new URL(imageUrl).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // The scaled copy is always 120 by 120, so the aspect ratio is not kept.
                msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only "1" picks the timeline. Any other value, null included, sends to a chat session.
        req.scene = "1".equals(wxType) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 多图(或视频)分享, type "wechat" 分享到微信, 其他用系统选择器
     */
    public static void shareImgs(Activity activity, List<Uri> uris, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(uris.size() == 1 && String.valueOf(uris.get(0)).contains("video") ? "video/*" : "image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uris));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if ("wechat".equals(type)) {
            // Targets WeChat directly. If WeChat is absent, startActivity throws
            // ActivityNotFoundException, which is caught below.
            intent.setPackage("com.tencent.mm");
        } else {
            intent = Intent.createChooser(intent, "分享");
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.ToastMessage("您未安装微信客户端");
        }
    }
}
