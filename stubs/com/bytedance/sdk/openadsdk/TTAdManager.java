/*
 * Stand-in for CSJ's ad SDK (not served): the SDK's bidding tokens and its loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /** The token a bidding server is asked with: made from the kind of ad and the slot's code id. */
    public String getBiddingToken(AdSlot slot, boolean express, int adType) {
        return "csj-" + adType + (express ? "-express-" : "-native-") + slot.codeId;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
