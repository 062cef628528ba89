/*
 * Matches on the event name only and ignores params. The collection is kept by reference, so later
 * changes to it apply to later calls.
 */
package com.telmeno.core.statistics;

import com.telmeno.core.statistics.support.StatFilter;

import org.json.JSONObject;

import java.util.Collection;

/** Drops the events named in its list (none when the list is null). */
public class DroppedEventsFilter implements StatFilter {
    private final Collection<String> droppedEvents;

    public DroppedEventsFilter(Collection<String> droppedEvents) {
        this.droppedEvents = droppedEvents;
    }

    @Override
    public boolean intercept(String name, JSONObject params) {
        return droppedEvents != null && droppedEvents.contains(name);
    }
}
