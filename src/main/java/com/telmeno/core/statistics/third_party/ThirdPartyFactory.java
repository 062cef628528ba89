/*
 * Exposes one shared Statistics whose execUpload ignores the context and forwards the event and
 * properties to the SensorsDataTracker singleton, one request per event.
 */
package com.telmeno.core.statistics.third_party;

import android.content.Context;

import com.telmeno.core.sensorsdata.SensorsDataTracker;

import org.json.JSONObject;

/** The statistics channel that the page, pop-up and ad events are also handed to. */
public class ThirdPartyFactory {
    private static final Statistics statistics = (context, event, properties) ->
            SensorsDataTracker.getInstance().track(event, properties);

    public static Statistics getStatistics() {
        return statistics;
    }

    public interface Statistics {
        void execUpload(Context context, String event, JSONObject properties);
    }
}
