/*
 * Stand-in for Baidu's location SDK (a device service, not served by any registry).
 * It keeps whether it was started and which WebView it assists; it finds no location.
 */
package com.baidu.location;

import android.content.Context;
import android.webkit.WebView;

public class LocationClient {

    private boolean started;
    private WebView assistedWebView;

    /**
     * The context is not kept in this stub, whereas Baidu's client needs it to reach its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void enableAssistantLocation(WebView webView) {
        assistedWebView = webView;
    }

    public void disableAssistantLocation() {
        assistedWebView = null;
    }

    public WebView getAssistedWebView() {
        return assistedWebView;
    }
}
