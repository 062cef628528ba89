/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls.
 */
package com.blankj.utilcode.util;

public final class AppUtils {

    private AppUtils() {
    }

    /** Ends the app's process. */
    public static void exitApp() {
        System.exit(0);
    }
}
