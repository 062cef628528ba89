/*
 * Stand-in for ByteDance's UROI statistics SDK (not served): it records the ad events it is given,
 * in order, instead of sending them. Only the members the project calls.
 */
package com.bytedance.uroi.sdk.stats;

import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UROIStatsSdk {
    private static final List<UROIAdEvent> recorded = Collections.synchronizedList(new ArrayList<>());

    private UROIStatsSdk() {
    }

    public static void onAdEvent(UROIAdEvent event) {
        recorded.add(event);
    }

    /** The events given so far. */
    public static List<UROIAdEvent> getRecordedEvents() {
        return recorded;
    }
}
