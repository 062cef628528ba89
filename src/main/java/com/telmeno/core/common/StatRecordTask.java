/*
 * A Runnable that builds one event from the elapsed time and the daily count, then passes it to
 * StatisticsManager under the event name in EVENT.
 */
package com.telmeno.core.common;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the time spent in the tracked page and how often it was shown today. */
public class StatRecordTask implements Runnable {
    public static final String EVENT = "app_use_time";
    private final long elapsedMillis;
    private final int dailyCount;

    public StatRecordTask(long elapsedMillis, int dailyCount) {
        this.elapsedMillis = elapsedMillis;
        this.dailyCount = dailyCount;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            // Integer division truncates to whole seconds: 2999 ms reports 2, and 999 ms reports
            // 0.
            params.put("duration", elapsedMillis / 1000).put("daily_count", dailyCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsManager.getIns(AdStatsReporter.getContext()).doStatistics(EVENT, params);
    }
}
