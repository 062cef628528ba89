/*
 * Eager singleton that shows a short toast with AdStatsReporter's context, so callers need no
 * context of their own.
 */
package unnamed;

import android.widget.Toast;

import com.telmeno.core.adcore.core.AdStatsReporter;

public class ToastHelper {
    private static final ToastHelper instance = new ToastHelper();

    public static ToastHelper getInstance() {
        return instance;
    }

    public void show(String text) {
        Toast.makeText(AdStatsReporter.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
