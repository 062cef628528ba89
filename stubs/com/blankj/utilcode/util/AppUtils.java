/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls:
 * whether a package is installed, asked of the running application's package manager.
 */
package com.blankj.utilcode.util;

import android.app.ActivityThread;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isAppInstalled(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            ActivityThread.currentApplication().getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
