/*
 * Reads and writes strings in one private preferences file, reached through AppActivity.instance.
 */
package com.quavonex.hongbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavonex.hongbao.AppActivity;

public class PrefUtils {

    private static SharedPreferences prefs() {
        // Throws NullPointerException if called before any AppActivity has been created, because
        // instance is null until then.
        return AppActivity.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
