/*
 * Small replacement for the TakePhoto library (not served by any registry), over Android's own
 * intents: the camera (ACTION_IMAGE_CAPTURE), the gallery (ACTION_GET_CONTENT, several with
 * EXTRA_ALLOW_MULTIPLE) and the crop activity (com.android.camera.action.CROP). Picked photos are
 * copied into the external cache; with crop each one is cropped in turn, then compressed to JPEG.
 * Files are shared with the camera and crop apps through the app's FileProvider, whose authority
 * is the package name + ".provider" and whose paths must cover the external cache.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class TakePhoto {

    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    public static final int REQUEST_CAPTURE = 0x3001;
    public static final int REQUEST_PICK = 0x3002;
    public static final int REQUEST_CROP = 0x3003;

    private final Activity activity;
    private final TakeResultListener listener;
    private boolean crop;
    private int limit = 1;
    private File target;
    private ArrayList<TImage> images = new ArrayList<>();
    private int cropIndex;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pickFromCapture(boolean crop) {
        start(crop);
        try {
            target = newFile(".jpg");
            // This stub picks the output file itself in the external cache, whereas the library's
            // pickFromCapture takes the output Uri from the caller.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uriOf(target));
            activity.startActivityForResult(grant(intent), REQUEST_CAPTURE);
        } catch (IOException e) {
            listener.takeFail(new TResult(images), e.getMessage());
        }
    }

    public void pickFromGallery(int limit, boolean crop) {
        start(crop);
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (requestCode == REQUEST_CAPTURE) {
                images.add(new TImage(target.getPath()));
            } else if (requestCode == REQUEST_PICK) {
                ClipData clip = data.getClipData();
                int count = clip != null ? clip.getItemCount() : 1;
                for (int i = 0; i < count && i < limit; i++) {
                    images.add(new TImage(copy(clip != null ? clip.getItemAt(i).getUri() : data.getData())));
                }
            } else {
                images.get(cropIndex++).setCompressPath(compress(target));
            }
            next();
        } catch (IOException | RuntimeException e) {
            listener.takeFail(new TResult(images), e.getMessage());
        }
    }

    private void start(boolean crop) {
        this.crop = crop;
        images = new ArrayList<>();
        cropIndex = 0;
    }

    private void next() throws IOException {
        if (!crop || cropIndex == images.size()) {
            listener.takeSuccess(new TResult(images));
            return;
        }
        target = newFile(".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(uriOf(new File(images.get(cropIndex).getOriginalPath())), "image/*")
                .putExtra("crop", "true")
                .putExtra(MediaStore.EXTRA_OUTPUT, uriOf(target));
        activity.startActivityForResult(grant(intent), REQUEST_CROP);
    }

    private Intent grant(Intent intent) {
        return intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private Uri uriOf(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    private File newFile(String ext) throws IOException {
        return File.createTempFile("photo", ext, activity.getExternalCacheDir());
    }

    private String copy(Uri uri) throws IOException {
        File file = newFile(".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    private String compress(File cropped) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(cropped.getPath());
        if (bitmap == null) {
            throw new IOException("no image: " + cropped);
        }
        File file = newFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality is fixed at 80 and there is no size limit, whereas the library
            // compresses according to the compress settings it is given.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }
}
