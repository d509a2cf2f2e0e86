/*
 * Boots the app's launcher activity under Robolectric with Host as the WebView shadow, then prints
 * what happens instead of asserting. It plays the first page's start and finish by hand, lets
 * delayed and background work run, and then sends each line of the message file through the
 * control bridge. After each step, report prints only what is new since the previous report:
 * loaded URLs, toasts, dialog texts and started activities. It uses the three counters as cursors
 * into lists that only grow.
 */
package com.obneno.cxh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as Android would and plays the page: mvn test -Dtest=Launch -Dmessages=FILE
 * [-Dbase_url=http://127.0.0.1:PORT/] [-Dweixin_url=...]. Each non-empty line of FILE goes to the
 * control bridge; what the app did is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class)
public class Launch {

    /**
     * Cursors into LOADS, the shown toasts and the shown dialogs, counting entries already
     * printed.
     */
    private int loads;
    private int toasts;
    private int dialogs;

    @Test
    public void run() throws Exception {
        // Endpoints are overridden before the activity is built, so its first load uses them;
        // without the properties the current values stay.
        Constants.BASE_URL = System.getProperty("base_url", Constants.BASE_URL);
        Constants.WEIXIN_URL = System.getProperty("weixin_url", Constants.WEIXIN_URL);
        Application app = RuntimeEnvironment.getApplication();
        // The component comes from the manifest's launcher entry rather than a hard-coded activity
        // class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start and resume and makes it visible.
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        WebView webView = main.findViewById(R.id.web_view);
        report("start");
        // The shadow WebView fires no client callbacks itself, so the start and finish of the last
        // loaded URL are invoked here directly.
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        report("page finished");
        // Moves the fake clock 7 seconds ahead so posts delayed by several seconds after start
        // run. The settle call with an always-false condition then just waits about 1.5 s of real
        // time for background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Host.settle(1500, () -> false);
        report("after 6 s");
        String file = System.getProperty("messages");
        // Without the messages property the loop is empty, and only the start steps are reported.
        for (String line : file == null ? List.<String>of() : Files.readAllLines(Paths.get(file))) {
            // Blank lines are skipped. Other lines are trimmed, sent and then used as the report
            // heading.
            if (!line.trim().isEmpty()) {
                Host.bridge(webView, line.trim());
                Host.settle(1500, () -> false);
                report(line.trim());
            }
        }
    }

    private void report(String step) {
        System.out.println("== " + step);
        while (loads < Host.LOADS.size()) {
            System.out.println("load: " + Host.LOADS.get(loads++));
        }
        List<String> shown = Host.toasts();
        while (toasts < shown.size()) {
            System.out.println("toast: " + shown.get(toasts++));
        }
        // The list holds every dialog shown so far, so the cursor skips the ones already printed.
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        while (dialogs < shownDialogs.size()) {
            StringBuilder text = new StringBuilder();
            texts(shownDialogs.get(dialogs++).getWindow().getDecorView(), text);
            System.out.println("dialog:" + text);
        }
        Intent intent;
        // Each intent is taken off the queue as it is returned, so the loop empties it.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Explicit intents print their class name and implicit ones their action, e.g. a
            // chooser prints android.intent.action.CHOOSER.
            System.out.println("activity: " + (intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getAction()) + " data=" + intent.getData() + " extras=" + intent.getExtras());
        }
    }

    /**
     * Depth-first walk that appends the text of each shown, non-empty TextView as " [text]". A
     * dialog with title A and one button B prints "dialog: [A] [B]".
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
