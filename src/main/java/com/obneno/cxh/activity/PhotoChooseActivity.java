/*
 * Shows a two-item dialog that starts either a camera capture or a gallery pick through the
 * inherited TakePhoto helper.
 */
package com.obneno.cxh.activity;

import androidx.appcompat.app.AlertDialog;

import com.jph.takephoto.app.TakePhotoActivity;

/**
 * 拍照或从相册选图, 结果回到 takeSuccess / takeFail / takeCancel
 */
public class PhotoChooseActivity extends TakePhotoActivity {

    /**
     * Single-image form: a gallery pick is limited to one picture.
     */
    public void showPhotoChooseDialog(boolean crop) {
        showMultiPhotoChooseDialog(1, crop);
    }

    public void showMultiPhotoChooseDialog(final int max, final boolean crop) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    // Item 0 is the camera, which takes one photo and ignores max. Any other item
                    // opens the gallery.
                    if (which == 0) {
                        getTakePhoto().pickFromCapture(crop);
                    } else {
                        getTakePhoto().pickFromGallery(max, crop);
                    }
                })
                .show();
    }
}
