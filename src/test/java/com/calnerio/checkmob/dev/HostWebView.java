package com.calnerio.checkmob.dev;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * A WebView that loads a URL tells its clients, as a browser does once the page is in, that the page started and
 * finished at that URL (on the main thread, after the call). Robolectric's WebView records the URL and tells no one.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {
    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url, additionalHttpHeaders);
    }
}
