/*
 * An eagerly built singleton whose onTick flushes the statistics cache.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.statistics.cache.StatCacheManager;

/** The heartbeat's work: sends the statistics kept since the last beat. */
public class PeriodicTask {
    private static final PeriodicTask instance = new PeriodicTask();

    public static PeriodicTask getInstance() {
        return instance;
    }

    public void onTick() {
        // The context is taken from AdStatsReporter on every tick rather than stored here.
        StatCacheManager.getInstance(AdStatsReporter.getContext()).flush();
    }
}
