/*
 * Stand-in for DSBridge's DWebView (wendu.dsbridge, not served): the WebView the SDK's pages are
 * shown in, with JavaScript on; scripts are run in it through WebView's own calls.
 */
package wendu.dsbridge;

import android.content.Context;
import android.webkit.WebView;

public class DWebView extends WebView {

    /**
     * Only turns JavaScript on, whereas DSBridge's constructor also installs its bridge interface.
     */
    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
