/*
 * Lets the game page's JavaScript hide the splash of the registered PassCheckActivity.
 */
package com.quavonex.hongbao.view;

import android.webkit.JavascriptInterface;

/**
 * The game page's bridge, added to the WebView as {@code window.liteGame}.
 */
public class LiteGameJsInterface {

    @JavascriptInterface
    public void hideSplash() {
        // Bridge calls do not arrive on the main thread, so the UI change is posted to it. Nothing
        // happens when no page is registered.
        PassCheckActivity activity = PassCheckActivity.instance;
        if (activity != null) {
            activity.runOnUiThread(activity::hideSplash);
        }
    }
}
