/*
 * Tests what the launched activity sets up, through AppTest's activity, webView and controller.
 * This covers the home URL, the control bridge, the user agent, mixed content mode and cookies,
 * and the script calls after the page finishes. It also covers the error and title handling, the
 * location client's lifecycle and the permission request delayed after start. Each test reads
 * state through Robolectric shadows and invokes the WebView client callbacks by hand.
 */
package com.obneno.cxh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.obneno.cxh.activity.MainActivity;
import com.obneno.cxh.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTest {

    /**
     * URL of the first load, also used as the page in the callback calls below.
     */
    private static final String HOME = "https://app.example/chao/index.html";

    @Test
    public void homePageLoadsWithBridgeAndCookies_thenPageFinishUploadsInfo() throws Exception {
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("control"));
        // The app appends its marker to the default user agent, so only the suffix is checked.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(";yj_native_app Android"));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
        String cookie = CookieManager.getInstance().getCookie("https://app.example");
        // Checks only the cookie names and the version value; the registration id can be empty, as
        // uploadPushInfo('') below shows.
        assertTrue(cookie, cookie.contains("1287_JpushregistrationID=") && cookie.contains("1287_native_app_version=30"));
        // Launch also starts SplashActivity.
        assertNotNull(awaitStarted(SplashActivity.class.getName()));

        shadowOf(webView).getWebViewClient().onPageFinished(webView, HOME);
        // Equality over the whole list means that only the home load happened before the finish,
        // which adds exactly these two script calls.
        assertEquals(List.of(HOME, "javascript:YouJueManager.getInstance().uploadPushInfo('')",
                "javascript:YouJueManager.getInstance().uploadAppInfo(1 , 30)"), Host.LOADS);
    }

    @Test
    public void titleIsBlankForTheSiteAndDataErrorAfterALoadError_untilTheNextPage() {
        TextView title = activity.findViewById(R.id.tv_title);
        // A title that is the site's own address is shown blank.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "app.example/chao/index.html");
        assertEquals("", title.getText().toString());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "商品");
        assertEquals("商品", title.getText().toString());

        // After a load error, the error view shows and any title is replaced by the error text.
        // The next onPageStarted clears both.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", HOME);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "商品");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error).getVisibility());
        assertEquals("数据错误", title.getText().toString());

        shadowOf(webView).getWebViewClient().onPageStarted(webView, HOME, null);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "商品");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error).getVisibility());
        assertEquals("商品", title.getText().toString());
    }

    @Test
    public void locationClientStartsAndAssistsThePage_untilTheActivityEnds_andOnlyTheSiteGetsLocation() {
        // The client is read from the private field by reflection.
        LocationClient client = ReflectionHelpers.getField(activity, "mLocationClient");
        assertTrue(client.isStarted());
        assertEquals(webView, client.getAssistedWebView());
        Boolean[] allowed = new Boolean[2];
        // Each origin's callback stores its allow flag, and only app.example is allowed.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://app.example/", (o, allow, retain) -> allowed[0] = allow);
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example/", (o, allow, retain) -> allowed[1] = allow);
        assertArrayEquals(new Boolean[]{true, false}, allowed);
        // Destroying the activity detaches the web view from the client.
        controller.pause().stop().destroy();
        assertNull(client.getAssistedWebView());
        // Puts a live activity back into controller after this test destroyed the old one.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void permissionsAreAskedForSixSecondsAfterStart() {
        // Nothing is requested right after start.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Moving the main looper's clock six seconds ahead runs the delayed request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10011, request.requestCode);
        // containsAll lets the request include permissions beyond these three.
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(List.of(
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION)));
    }
}
