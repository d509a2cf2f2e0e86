/*
 * Robolectric shadow of WebView plus static helpers the tests share. Every loadUrl call on any
 * shadowed WebView is appended to LOADS before the normal shadow behaviour runs. bridge calls the
 * page's control interface and then drains the main looper. settle polls a condition between
 * looper idles, and toasts reads back the texts of shown toasts. Nothing in this class clears
 * LOADS, so it keeps growing across calls.
 */
package com.obneno.cxh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part in tests and the launcher: a WebView that logs every URL it is told to load,
 * a page that calls the "control" bridge, and a main looper run while background work ends.
 */
@Implements(WebView.class)
public class Host extends ShadowWebView {

    /**
     * Every URL passed to a shadowed WebView, in call order; lastLoad and the Launch report read
     * it by index.
     */
    public static final List<String> LOADS = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        LOADS.add(url);
        super.loadUrl(url);
    }

    /** As a page's script would: control.nativeInteractionMessage(json). */
    public static void bridge(WebView webView, String json) throws Exception {
        Object control = shadowOf(webView).getJavascriptInterface("control");
        Method method = control.getClass().getMethod("nativeInteractionMessage", String.class);
        // getMethod finds only public methods, but the interface object's class itself may not be
        // public, so access is opened before invoking.
        method.setAccessible(true);
        method.invoke(control, json);
        // Draining the main looper runs whatever the handler posted back to the UI thread, so
        // callers can assert right after bridge returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done says so, for millis at most; false when it never did. */
    public static boolean settle(long millis, BooleanSupplier done) throws InterruptedException {
        // The number of rounds is millis/50, so 1500 gives 30 rounds of idle, check, then a 50 ms
        // sleep. Under 50 ms there are no rounds and the result is false at once. The sleep gives
        // background threads real time to post their results.
        for (long i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static String lastLoad() {
        // Throws IndexOutOfBoundsException when nothing has been loaded yet.
        return LOADS.get(LOADS.size() - 1);
    }

    /** The texts of the toasts shown so far. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The shadow's private text field is read by reflection.
            texts.add(ReflectionHelpers.getField(shadowOf(toast), "text").toString());
        }
        return texts;
    }
}
