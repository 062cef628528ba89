/*
 * Holds one app waiting for an install check: its package name and click time, which Gson writes
 * under fixed keys, plus a JSON payload string. A record expires 72 hours after the click.
 */
package com.telmeno.core;

import com.google.gson.annotations.SerializedName;

import unnamed.StringDecoder;

public class InstallCheckRecord {
    /**
     * 72 h × 60 min × 60 s × 1000 ms = 259,200,000 ms.
     */
    private static final long EXPIRE_MS = 72L * 60L * 60L * 1000L;
    @SerializedName("adAppPackageName")
    private String appPackageName;
    @SerializedName("clickTime")
    private long clickTime;

    private String payload;

    public void setClickTime(long ts) {
        this.clickTime = ts;
    }

    public void setAppPackageName(String pkg) {
        this.appPackageName = pkg;
    }

    public void setPayload(String body) {
        this.payload = body;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * If clickTime was never set it stays 0, so the record counts as expired at once.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() - clickTime >= EXPIRE_MS;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + appPackageName + "" + StringDecoder.decode("") + clickTime + "";
    }
}
