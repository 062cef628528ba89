/*
 * Decides from an event's name and params whether to drop it.
 */
package com.telmeno.core.statistics.support;

import org.json.JSONObject;

public interface StatFilter {
    /** True when the event is to be dropped. */
    boolean intercept(String name, JSONObject params);
}
