/*
 * Stand-in for CSJ's ad SDK (not served): what every ad of the stand-in has, made from the slot it was loaded for.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

abstract class SlotAd {
    final Context context;
    final AdSlot slot;

    SlotAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    /** A view of the ad: a click on it runs the action. */
    FrameLayout view(View.OnClickListener click) {
        FrameLayout view = new FrameLayout(context);
        view.setContentDescription("ad");
        view.setOnClickListener(click);
        return view;
    }

    /** Adds a button, known by its description (close, skip), to the ad's view. */
    void button(FrameLayout view, String description, View.OnClickListener click) {
        View button = new View(context);
        button.setContentDescription(description);
        button.setOnClickListener(click);
        view.addView(button, new FrameLayout.LayoutParams(48, 48));
    }

    /** The ad's extra info: the code id it was loaded for and the bid it was loaded with. */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("code_id", slot.codeId);
        info.put("adm", slot.bidAdm);
        return info;
    }

    /** No ad here downloads an app, so the listener hears nothing. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** 0: no interaction the SDK handles (4 would be an app download). */
    public int getInteractionType() {
        return 0;
    }

    /**
     * Empty here; the SDK releases the ad's views and resources.
     */
    public void destroy() {
    }
}
