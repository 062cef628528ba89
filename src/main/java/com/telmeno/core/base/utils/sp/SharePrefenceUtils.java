/*
 * Wraps one private SharedPreferences file named at construction. Writes go through apply, so they
 * reach memory at once and disk later. Reads go through get, which takes the whole stored map and
 * tests the value's class, so a missing key or a mismatch yields the default instead of the
 * ClassCastException a typed getter would throw.
 */
package com.telmeno.core.base.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file of the app. A value read as another type than it was written gives
 * the default, as the SDK's stores share their (hidden, so blank) keys.
 */
public class SharePrefenceUtils {
    private final SharedPreferences sp;

    public SharePrefenceUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return get(key, String.class, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return get(key, Boolean.class, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return get(key, Integer.class, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return get(key, Long.class, 0L);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    private <T> T get(String key, Class<T> type, T defValue) {
        Object value = sp.getAll().get(key);
        // A key written with putInt and read with getLong gives 0L, since an Integer is not a
        // Long.
        return type.isInstance(value) ? type.cast(value) : defValue;
    }
}
