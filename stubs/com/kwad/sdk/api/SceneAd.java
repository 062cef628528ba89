/*
 * Stand-in for Kuaishou's ad SDK (not served): what every ad of the stand-in has, made from the scene it was loaded
 * for.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

abstract class SceneAd {
    final KsScene scene;

    SceneAd(KsScene scene) {
        this.scene = scene;
    }

    /** The ad's extra info: the position id it was loaded for and the bid response it was loaded with. */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("pos_id", scene.posId);
        info.put("bid_response", scene.bidResponse);
        return info;
    }

    /** A view of the ad (described "ad"): a click on it is the ad's click. */
    static FrameLayout view(Context context, View.OnClickListener click) {
        FrameLayout view = new FrameLayout(context);
        view.setContentDescription("ad");
        view.setOnClickListener(click);
        return view;
    }

    /** Runs the action once, when the view is first in a window (at once if it is). */
    static void whenShown(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
