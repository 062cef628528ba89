/*
 * Stand-in for CSJ's ad SDK (not served): a self-rendered draw (full-screen vertical video) feed ad.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot slot) {
        super(context, slot);
    }

    /**
     * Both settings are ignored here, since no ad plays video or downloads an app.
     */
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setActivityForDownloadApp(Activity activity) {
    }
}
