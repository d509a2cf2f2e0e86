/*
 * Tests the page's save and share messages through AppTest's page, mock server and await helpers.
 * Two nested classes replace Android media services. Scanner is a Robolectric shadow that
 * completes each scan at once with a content URI built from the file name. MediaStoreProvider,
 * registered under the media store authority, answers inserts with an id URI and opens a fresh
 * temp file for every write. png builds a server response whose body is the PNG constant's decoded
 * bytes.
 */
package com.obneno.cxh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class MediaTest extends AppTest {

    /**
     * Base64 text that png decodes into the response body.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    /** Android's media scanner: answers each file with a content URI. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            callback.onScanCompleted(paths[0], Uri.parse("content://media/external/images/media/" + new File(paths[0]).getName()));
        }
    }

    /** Android's media store: keeps what is inserted in temporary files. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert gets a new id from System.nanoTime appended to the given URI, and
            // nothing is stored.
            return ContentUris.withAppendedId(uri, System.nanoTime());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Every open creates a new empty temp file, even for the same URI, so bytes
                // written through one descriptor can't be read back through another.
                return ParcelFileDescriptor.open(File.createTempFile("media", null), ParcelFileDescriptor.parseMode(mode));
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // query returns null and getType returns null, while delete and update report zero
            // rows, so any lookup finds nothing.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MockResponse png() {
        return new MockResponse().setBody(new Buffer().write(Base64.getDecoder().decode(PNG)));
    }

    private static String[] files(String dir) {
        // list() returns null when the directory is missing, and an empty array is returned
        // instead.
        String[] names = new File(Environment.getExternalStorageDirectory(), dir).list();
        return names == null ? new String[0] : names;
    }

    @Test
    public void saveImageDownloadsIntoTheGallery_andAVideoKeepsItsExtension() throws Exception {
        // MockWebServer serves queued responses in order, so each enqueue answers exactly the next
        // download.
        server.enqueue(png());
        page("{\"nativefunction\":\"saveImage\",\"datas\":{\"image_url\":\"" + server.url("/goods/a.png") + "\"}}");
        assertTrue(awaitToast("图片保存图库成功"));
        // Only the first name is checked, so this holds only while download contains a single
        // file.
        assertTrue(files("download")[0].endsWith(".png"));

        server.enqueue(new MockResponse().setBody("video"));
        page("{\"nativefunction\":\"saveImage\",\"datas\":{\"image_url\":\"" + server.url("/v/b.mp4") + "\"}}");
        // A video gets a different toast, one that carries the saved path after the prefix.
        assertTrue(awaitToast("保存成功,路径:"));
        String toast = Host.toasts().stream().filter(t -> t.startsWith("保存成功")).findFirst().get();
        // The prefix is stripped to get the path, which must end in .mp4 and name an existing
        // file.
        assertTrue(toast, toast.endsWith(".mp4") && new File(toast.substring("保存成功,路径:".length())).isFile());
    }

    @Test
    public void saveBase64ImageWritesAPngUnderQm_andBadBase64Fails() throws Exception {
        page("{\"nativefunction\":\"save_base64_img\",\"datas\":\"data:image/png;base64," + PNG + "\"}");
        assertTrue(files("qm")[0].endsWith(".png"));
        assertTrue(awaitToast("图片保存图库成功"));

        page("{\"nativefunction\":\"save_base64_img\",\"datas\":\"not base64!\"}");
        assertTrue(awaitToast("保存失败"));
        // Still one file, so the failed decode wrote nothing under qm.
        assertEquals(1, files("qm").length);
    }

    @Test
    public void systemShareWithAnEmptyTitleUsesTheAppName() throws Exception {
        // Registering the provider lets the shared image be inserted under MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        server.enqueue(png());
        page("{\"nativefunction\":\"setShareContent\",\"datas\":{\"type\":\"2\",\"title\":\"\",\"content\":\"好货\","
                + "\"url\":\"https://app.example/g/1\",\"image_url\":\"" + server.url("/s.png") + "\"}}");
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = awaitStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(MediaStore.AUTHORITY, share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getAuthority());
        // With an empty title, the text begins with app_name, then a newline, then the content.
        assertTrue(text, text.startsWith(activity.getString(R.string.app_name) + "\n好货"));
    }

    @Test
    @Config(shadows = Scanner.class)
    public void shareImagesDownloadsScansAndSharesTheImagesOnly() throws Exception {
        // Only two responses are queued for three URLs. A request count of 2 shows that the .jpg
        // and the upper-case .PNG were fetched but the .gif never was.
        server.enqueue(png());
        server.enqueue(png());
        page("{\"nativefunction\":\"share_image_by_type\",\"datas\":{\"type\":\"system\",\"imgs\":[\""
                + server.url("/1.jpg") + "\",\"" + server.url("/2.PNG") + "\",\"" + server.url("/3.gif") + "\"]}}");
        Intent share = awaitStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // One stream for each downloaded image.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals(2, server.getRequestCount());
    }
}
