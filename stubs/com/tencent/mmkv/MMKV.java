/*
 * Stand-in for Tencent's MMKV key-value store (the served AAR's native library cannot load on a
 * desktop JVM). Each id is kept in the app's SharedPreferences file "mmkv.<id>", so values outlive
 * the instance that wrote them. As in MMKV, a value read as another type than it was written gives the
 * default. Only the members the project calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences sp;

    private MMKV(SharedPreferences sp) {
        this.sp = sp;
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext();
        // Returns the files folder itself; MMKV returns its root folder, the mmkv folder inside
        // it.
        return appContext.getFilesDir().getPath();
    }

    public static MMKV mmkvWithID(String mmapID) {
        // Called before initialize, this throws NullPointerException here; MMKV throws
        // IllegalStateException.
        return new MMKV(appContext.getSharedPreferences("mmkv." + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return sp.edit().putLong(key, value).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return get(key, String.class, defaultValue);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        return get(key, Long.class, defaultValue);
    }

    public String getString(String key, String defValue) {
        return decodeString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return get(key, Integer.class, defValue);
    }

    public long getLong(String key, long defValue) {
        return decodeLong(key, defValue);
    }

    private <T> T get(String key, Class<T> type, T defValue) {
        Object value = sp.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    /**
     * Returns the preferences' editor; MMKV returns itself.
     */
    public SharedPreferences.Editor putString(String key, String value) {
        SharedPreferences.Editor editor = sp.edit().putString(key, value);
        editor.commit();
        return editor;
    }
}
