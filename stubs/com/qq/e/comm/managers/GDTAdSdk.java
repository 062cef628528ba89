/*
 * Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): the SDK's manager, which gives
 * the buyer id of server-side bidding, made from the app's package name.
 */
package com.qq.e.comm.managers;

import android.app.ActivityThread;

import java.util.Map;

public final class GDTAdSdk {
    private static final GDTAdManager manager = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static GDTAdManager getGDTAdManger() {
        return manager;
    }

    public static final class GDTAdManager {
        public String getBuyerId(Map<String, Object> params) {
            return "buyer-" + ActivityThread.currentApplication().getPackageName();
        }
    }
}
