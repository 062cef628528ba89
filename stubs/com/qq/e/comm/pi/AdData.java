/*
 * Stand-in for part of Tencent GDT's (Youlianghui) ad SDK, which is not served. Every ad of the stand-in is
 * made from the position id it was asked for: its eCPM (cents) is the number the id ends with (-1 when it ends
 * with none), its eCPM level that price in yuan as text, and its extra info carries the id as the request id.
 * Loads and shows answer on the main thread, after what is already queued there.
 */
package com.qq.e.comm.pi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdData {
    protected final String posId;

    public AdData(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        Matcher digits = Pattern.compile("(\\d+)$").matcher(posId == null ? "" : posId);
        return digits.find() ? Integer.parseInt(digits.group(1)) : -1;
    }

    public String getECPMLevel() {
        return getECPM() < 0 ? null : String.valueOf(getECPM() / 100.0);
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.singletonMap("request_id", posId);
    }

    /** The SDK tells its server the price this ad won at; nothing is sent here. */
    public void sendWinNotification(int price) {
    }

    /** The SDK tells its server the price this ad lost to and the winner; nothing is sent here. */
    public void sendLossNotification(int price, int reason, String adnId) {
    }

    protected static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Answers a load: the loaded callback, or an error when the position id is empty. */
    protected void load(Runnable loaded, Consumer<AdError> failed) {
        post(TextUtils.isEmpty(posId) ? () -> failed.accept(new AdError(4001, "empty position id")) : loaded);
    }
}
