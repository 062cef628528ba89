/*
 * Stand-in for Tongdun's (同盾) device-fingerprint SDK (cn.tongdun.android.shell, not served): only
 * the members the project calls. init makes the fingerprint ("black box") from the device's Android id
 * and hands it to the options' callback on a thread of its own; onEvent returns it. Without options,
 * before init, or on a device without an Android id, the failure answer is an empty black box.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import cn.tongdun.android.shell.inter.FMCallback;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FMAgent {
    private static volatile String blackBox = "";

    public static void init(Context context, TDOption option) {
        String box = "";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (option != null && !TextUtils.isEmpty(androidId)) {
            box = makeBlackBox(androidId, option.production);
        }
        blackBox = box;
        if (option != null && option.callback != null) {
            final String answer = box;
            new Thread(() -> option.callback.onEvent(answer)).start();
        }
    }

    public static String onEvent(Context context) {
        return blackBox;
    }

    private static String makeBlackBox(String androidId, boolean production) {
        try {
            byte[] seed = ((production ? "production:" : "sandbox:") + androidId).getBytes(StandardCharsets.UTF_8);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private boolean production;
        private FMCallback callback;

        public Builder production(boolean production) {
            this.production = production;
            return this;
        }

        /** This stand-in collects neither the installed packages nor the sensors. */
        public Builder disableInstallPackageList() {
            return this;
        }

        public Builder disableSensor() {
            return this;
        }

        public Builder callback(FMCallback callback) {
            this.callback = callback;
            return this;
        }

        public TDOption build() {
            return new TDOption(production, callback);
        }
    }
}
