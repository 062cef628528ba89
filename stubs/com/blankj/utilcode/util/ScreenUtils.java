/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls: the app's screen size.
 */
package com.blankj.utilcode.util;

import android.util.DisplayMetrics;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getAppScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getAppScreenHeight() {
        return metrics().heightPixels;
    }

    private static DisplayMetrics metrics() {
        return Utils.getApp().getResources().getDisplayMetrics();
    }
}
