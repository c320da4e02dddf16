package com.evnevex.musicalbum;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common set-up of the app's web pages, which are plain WebViews: JavaScript and DOM storage on,
 * pages fitted to the screen width, pinch zoom without the zoom buttons, and http content allowed
 * inside https pages.
 */
public class AgentWebHelper {

    public static void configure(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms out so the page fits the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Without this, http images and scripts inside https pages are blocked from Android 5.0
        // on.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * Sets up a web view made in code or inflated from a layout.
     */
    public static void attach(WebView webView) {
        configure(webView.getSettings());
    }
}
