/*
 * Stand-in for CSJ's (穿山甲, Pangle) ad SDK (com.bytedance.sdk.openadsdk, not served): only the members the
 * project calls. Its loads answer at once with ads made from the slot asked for, and fail for an empty code id.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }
}
