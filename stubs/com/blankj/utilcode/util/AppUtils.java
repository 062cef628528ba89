/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls:
 * whether a package is installed, asked of the running application's package manager, ending the app, and
 * the app's package name and label.
 */
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppUtils {

    private AppUtils() {
    }

    /** Ends the app's process. */
    public static void exitApp() {
        // Blankj finishes every activity before System.exit(0); this stub only ends the process.
        System.exit(0);
    }

    public static boolean isAppInstalled(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            Utils.getApp().getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static String getAppName() {
        return Utils.getApp().getApplicationInfo().loadLabel(Utils.getApp().getPackageManager()).toString();
    }
}
