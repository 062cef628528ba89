/*
 * One static helper that hands a script to the web view and drops its result, since the callback
 * it passes is null.
 */
package com.telmeno.core.adcore.web;

import android.webkit.WebView;

/**
 * Helpers for the SDK's web pages.
 */
public class WebViewUtils {

    /** Runs a script in the page that the web view shows. */
    public static void runScript(WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }
}
