/*
 * Tests how photos reach the page: openSystemPhoto through the gallery, with optional cropping and
 * a limit on the count, and the WebView's file-input chooser. pickFromGallery drives the whole
 * path: the page message, the choice dialog and the GET_CONTENT request. It then feeds the
 * gallery's answer back as an activity result. The page's answer is read from the javascript: URL
 * the app loads afterwards. image writes small PNG files into the cache directory, so every result
 * points at a real file.
 */
package com.obneno.cxh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class PhotoTest extends AppTest {

    /**
     * Writes over any earlier file of the same name, so repeated calls with one name reuse one
     * path.
     */
    private File image(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        return file;
    }

    /** The page asks for photos, the user picks the gallery, the gallery answers. */
    private void pickFromGallery(String datas, int resultCode, Intent result) throws Exception {
        page("{\"nativefunction\":\"openSystemPhoto\",\"datas\":" + datas + "}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // receiveResult needs the exact intent the activity started, so the helper waits for the
        // GET_CONTENT request first.
        shadowOf(activity).receiveResult(awaitStarted(Intent.ACTION_GET_CONTENT), resultCode, result);
    }

    @Test
    public void onePhotoFromTheGalleryReachesThePageAsBase64() throws Exception {
        File photo = image("a.png");
        pickFromGallery("{\"tag\":7,\"image_editing\":\"0\",\"ismultiselect\":\"0\"}", Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The expected payload is the file's unchanged bytes as NO_WRAP base64, followed by the
        // tag. With editing and multiselect off, the image is not re-encoded.
        assertEquals("javascript:YouJueManager.getInstance().youjueSystemPhotoDidFinishInfo('"
                        + Base64.encodeToString(Files.readAllBytes(photo.toPath()), Base64.NO_WRAP) + "','7')",
                awaitLoad("youjueSystemPhotoDidFinishInfo"));
    }

    @Test
    public void severalPhotosAreCroppedAndCompressed_upToTheMaximum() throws Exception {
        Intent result = new Intent();
        // Three picks in the clip data against a max_number of 2.
        result.setClipData(ClipData.newRawUri("", Uri.fromFile(image("a.png"))));
        result.getClipData().addItem(new ClipData.Item(Uri.fromFile(image("b.png"))));
        result.getClipData().addItem(new ClipData.Item(Uri.fromFile(image("c.png"))));
        pickFromGallery("{\"tag\":3,\"image_editing\":\"1\",\"ismultiselect\":\"1\",\"max_number\":\"2\"}", Activity.RESULT_OK, result);
        // Two crop requests are expected, one per kept image; the maximum drops the third.
        for (int i = 0; i < 2; i++) {
            Intent crop = awaitStarted("com.android.camera.action.CROP");
            Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The crop request's output URI names a file in the external cache. The test writes
            // the cropped image there itself before reporting success.
            Files.copy(image("cropped.png").toPath(), new File(activity.getExternalCacheDir(), output.getLastPathSegment()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        }
        String load = awaitLoad("youjueSystemPhotoDidFinishInfo");
        // Images sit between (' and ','3') and are separated by '*', e.g. ('A*B','3') gives [A,
        // B].
        String[] images = load.substring(load.indexOf("('") + 2, load.indexOf("','3')")).split("\\*");
        assertEquals(2, images.length);
        for (String image : images) {
            byte[] jpeg = Base64.decode(image, Base64.DEFAULT);
            // JPEG data starts with FF D8, which shows the PNG inputs were recompressed as JPEG.
            assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        }
    }

    @Test
    public void cancelledPickSendsNothing() throws Exception {
        pickFromGallery("{\"tag\":1}", Activity.RESULT_CANCELED, null);
        // Waits about half a second so that a late load would already be recorded before checking
        // that none happened.
        Host.settle(500, () -> false);
        assertFalse(Host.LOADS.stream().anyMatch(l -> l.contains("youjueSystemPhotoDidFinishInfo")));
    }

    @Test
    public void fileInputGetsTheChosenFileAsAFilePath_orNullWhenCancelled() throws Exception {
        // A slot stays null until its callback stores a value, and a callback given null also
        // leaves it null.
        Uri[][] chosen = new Uri[2][];
        for (int i = 0; i < 2; i++) {
            int n = i;
            ValueCallback<Uri[]> callback = value -> chosen[n] = value;
            shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, new WebChromeClient.FileChooserParams() {
                public int getMode() { return MODE_OPEN; }
                public String[] getAcceptTypes() { return new String[]{n == 0 ? "image/*" : ""}; }
                public boolean isCaptureEnabled() { return false; }
                public CharSequence getTitle() { return null; }
                public String getFilenameHint() { return null; }
                public Intent createIntent() { return null; }
            });
            File file = image("f.png");
            Intent chooser = awaitStarted(Intent.ACTION_CHOOSER);
            assertEquals(n == 0 ? "image/*" : "*/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
            // Round 0 succeeds. Round 1 is cancelled while still carrying a data URI, so the
            // cancel path must ignore that URI.
            shadowOf(activity).receiveResult(chooser, n == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    new Intent().setData(Uri.fromFile(file)));
        }
        assertEquals("file://" + new File(activity.getCacheDir(), "f.png").getPath(), chosen[0][0].toString());
        // The cancelled round leaves its slot null.
        assertNull(chosen[1]);
    }
}
