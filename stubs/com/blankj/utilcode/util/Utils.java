/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls.
 */
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.app.Application;

public final class Utils {

    private Utils() {
    }

    /** The running app, as the library finds it when not given one: from the process's ActivityThread. */
    public static Application getApp() {
        return ActivityThread.currentApplication();
    }
}
