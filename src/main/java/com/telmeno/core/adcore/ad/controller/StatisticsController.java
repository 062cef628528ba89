/*
 * A singleton that passes named JSON events on to StatCacheManager.
 */
package com.telmeno.core.adcore.ad.controller;

import android.content.Context;

import com.telmeno.core.statistics.cache.StatCacheManager;

import org.json.JSONObject;

/** Hands the SDK's built events to the statistics cache, which sends them on. */
public class StatisticsController {
    private static volatile StatisticsController instance;
    private final Context context;

    private StatisticsController(Context context) {
        // Keeps the application context, so the first caller's Activity is not held. Later calls
        // ignore their context argument.
        this.context = context.getApplicationContext();
    }

    public static StatisticsController getInstance(Context context) {
        // Double-checked locking on a volatile field builds one instance even when threads race on
        // the first call.
        if (instance == null) {
            synchronized (StatisticsController.class) {
                if (instance == null) {
                    instance = new StatisticsController(context);
                }
            }
        }
        return instance;
    }

    public void uploadEvent(String name, JSONObject event) {
        // StatCacheManager is looked up for every event using the kept context.
        StatCacheManager.getInstance(context).track(name, event);
    }
}
