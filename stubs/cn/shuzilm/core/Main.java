/*
 * Stand-in for Shuzilm's (数盟) device-id SDK (cn.shuzilm.core, not served): only the members the
 * project calls. Its ids are derived from the device's Android id: the query id (CDID) as 32 hex
 * digits, the OAID in UUID form. It answers on a thread of its own; before init with a non-empty app
 * key, or on a device without an Android id, it answers with its failure answer, an empty id.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Main {
    private static volatile String appKey;
    private static final Map<String, String> config = new ConcurrentHashMap<>();

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        answer(context, listener, false);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        answer(context, listener, true);
    }

    private static void answer(Context context, Listener listener, boolean oaid) {
        final String key = appKey;
        new Thread(() -> {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String id = "";
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(androidId)) {
                byte[] seed = ((oaid ? "oaid:" : "cdid:") + androidId).getBytes(StandardCharsets.UTF_8);
                id = oaid ? UUID.nameUUIDFromBytes(seed).toString() : md5Hex(seed);
            }
            listener.handler(id);
        }).start();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
