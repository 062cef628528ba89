/*
 * Collects named events with their params; flush sends whatever has been collected.
 */
package com.telmeno.core.statistics;

import org.json.JSONObject;

public interface StatTracker {
    void track(String name, JSONObject params);

    void flush();
}
