/*
 * Shows toasts so that at most one toast from showSingleToast is on screen: each call cancels the
 * previous one before the new one is shown.
 */
package com.telmeno.core.base.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * The toast that showSingleToast last showed. It is static, so it spans all callers, and it is
     * only ever replaced, never cleared.
     */
    private static Toast lastToast;

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /** Shows one toast at a time: the one before is cancelled. */
    public static void showSingleToast(Context context, String text, boolean longDuration) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = makeText(context, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        lastToast.show();
    }
}
