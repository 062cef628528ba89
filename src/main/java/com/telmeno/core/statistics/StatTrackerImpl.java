/*
 * Events are appended as event/properties objects under the lock. flush swaps the buffer for a new
 * one under the same lock and uploads outside it, so tracking never waits on the network.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the tracked events and hands them on to the statistics server in one batch on flush.
 */
public class StatTrackerImpl implements StatTracker {
    private final StatisticsRequester requester;
    private JSONArray cache = new JSONArray();

    public StatTrackerImpl(Context context) {
        requester = new StatisticsRequester(context);
    }

    @Override
    public synchronized void track(String name, JSONObject params) {
        try {
            cache.put(new JSONObject().put("event", name).put("properties", params));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void flush() {
        JSONArray events;
        synchronized (this) {
            if (cache.length() == 0) {
                // An empty buffer sends nothing, so a flush with no events makes no request.
                return;
            }
            events = cache;
            cache = new JSONArray();
        }
        // A failed upload is not retried; its events are already gone from the buffer.
        requester.upload(events);
    }
}
