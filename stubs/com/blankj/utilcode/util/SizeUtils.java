/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls: pixels to
 * density-independent pixels, at the device's density.
 */
package com.blankj.utilcode.util;

import android.content.res.Resources;

public final class SizeUtils {

    private SizeUtils() {
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
