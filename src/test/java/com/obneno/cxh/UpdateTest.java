/*
 * Robolectric tests of the app's update check. The main looper is run six seconds ahead so that a
 * delayed version request reaches the mock server, and the JSON queued there decides what follows.
 * A newer version must show a dialog whose positive button downloads the APK and opens the
 * installer. An equal version shows nothing, and a server error shows only a toast in a debuggable
 * build.
 */
package com.obneno.cxh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class UpdateTest extends AppTest {

    /**
     * The response is queued before the clock moves so that the delayed request finds it waiting;
     * takeRequest then checks that the first request carried this path and query.
     */
    private void afterSixSeconds(MockResponse version) throws Exception {
        server.enqueue(version);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("/api/version?type=1&app_id=1287", server.takeRequest().getPath());
    }

    @Test
    public void newVersionShowsDialog_downloadFetchesApkAndOpensInstaller() throws Exception {
        byte[] apk = {'P', 'K', 3, 4, 9, 9};
        // Version 2.1 here, unlike the 2.0 answer in the next test, is expected to bring up the
        // dialog, and its remark becomes the dialog text.
        afterSixSeconds(new MockResponse().setBody("{\"datas\":[{\"version\":\"2.1\",\"remark\":\"修复问题\",\"url\":\""
                + server.url("/app.apk") + "\"}]}"));
        // The server answers in queue order, so this second response serves the APK bytes that the
        // download fetches.
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        assertTrue(Host.settle(10000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = awaitStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content://com.obneno.cxh.provider", uri.getScheme() + "://" + uri.getAuthority());
        // The download must land as ams.apk at the external storage root, byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "ams.apk").toPath()));
        // Exactly two requests are expected: the version check and the download.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void currentVersionShowsNoDialog() throws Exception {
        afterSixSeconds(new MockResponse().setBody("{\"datas\":[{\"version\":\"2.0\",\"remark\":\"r\",\"url\":\"u\"}]}"));
        // The condition never holds, so this call only waits, giving a late dialog time to appear;
        // its result is ignored.
        Host.settle(1000, () -> false);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void serverErrorShowsOnlyADebugToast() throws Exception {
        // The error toast is expected only in a debuggable build, so the flag is set before the
        // check runs.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        afterSixSeconds(new MockResponse().setResponseCode(500));
        assertTrue(awaitToast("HTTP 500"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
