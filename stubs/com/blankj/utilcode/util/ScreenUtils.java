/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls: the
 * screen's width and the app's window width, in pixels.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        Point size = new Point();
        display().getRealSize(size);
        return size.x;
    }

    public static int getAppScreenWidth() {
        Point size = new Point();
        display().getSize(size);
        return size.x;
    }

    private static Display display() {
        return ((WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
