/*
 * Base for Robolectric tests that drive MainActivity against a MockWebServer. start resets shared
 * state, starts the server, points Constants at it and builds the activity through its lifecycle;
 * stop tears both down. The await helpers use Host.settle to wait for loaded URLs, started intents
 * or toasts. wechatAnswers replays a WeChat response along the SDK's own delivery path.
 */
package com.obneno.cxh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.obneno.cxh.activity.MainActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** MainActivity started as Android does, with both servers pointed at MockWebServer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class)
public abstract class AppTest {

    protected final MockWebServer server = new MockWebServer();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected WebView webView;

    @Before
    public void start() throws Exception {
        // Otherwise, loads recorded by an earlier test would satisfy awaitLoad at once.
        Host.LOADS.clear();
        // each test has its own storage folders, which FileProvider would keep from an earlier test
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        server.start();
        // Set before the activity is built, so requests made during setup reach the mock server.
        // server.url("/") ends with the slash Retrofit requires.
        Constants.BASE_URL = Constants.WEIXIN_URL = server.url("/").toString();
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.web_view);
    }

    @After
    public void stop() throws Exception {
        // The activity is destroyed before the server shuts down.
        controller.pause().stop().destroy();
        server.shutdown();
    }

    /**
     * Passes the json to Host.bridge together with the WebView.
     */
    protected void page(String json) throws Exception {
        Host.bridge(webView, json);
    }

    /** Waits for a load that starts with the callback's call, and returns it. */
    protected String awaitLoad(String call) throws Exception {
        // Matches by prefix only, so the call's arguments can be anything; the first matching load
        // is returned.
        String prefix = "javascript:YouJueManager.getInstance()." + call;
        assertTrue(prefix, Host.settle(10000, () -> Host.LOADS.stream().anyMatch(l -> l.startsWith(prefix))));
        return Host.LOADS.stream().filter(l -> l.startsWith(prefix)).findFirst().get();
    }

    /** Waits for a started activity whose action (or class) is the one named. */
    protected Intent awaitStarted(String actionOrClass) throws Exception {
        // A one-element array lets the lambda hand out the match.
        Intent[] found = new Intent[1];
        assertTrue(actionOrClass, Host.settle(10000, () -> {
            Intent i;
            // getNextStartedActivity removes each intent it returns, so intents that don't match
            // are used up and a later call will not see them.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Matches the action, or the component class name when the intent is explicit.
                if (actionOrClass.equals(i.getAction())
                        || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    protected boolean awaitToast(String text) throws Exception {
        // Matches toast text by prefix and returns the result instead of asserting.
        return Host.settle(10000, () -> Host.toasts().stream().anyMatch(t -> t.startsWith(text)));
    }

    /** Plays WeChat: its answer resp reaches the entry activity as WeChat's SDK sends it. */
    protected void wechatAnswers(BaseResp resp, Class<? extends Activity> entry, String appId) {
        Bundle bundle = new Bundle();
        // The response is serialized into a Bundle, the form in which the SDK carries it.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + appId;
        // Wraps the application so that send reports WeChat's package name as the sender.
        Context wechat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        };
        MMessageActV2.send(wechat, args);
        // Under Robolectric, send only records the started intent. The test takes it back, adds
        // the token extra and builds the entry activity, whose onCreate then handles it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Robolectric.buildActivity(entry, intent).setup();
    }
}
