/*
 * One shared instance keeps, under its lock, the running show monitors by key and the last shown
 * request id for each kind of ad.
 */
package com.telmeno.core.adcore.ad.loader.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Watches how a reward video is shown: whether its show follows the monitor started by the show call,
 * and whether the resource shown is the same as the one shown before.
 */
public class AdActionControl {
    private static final AdActionControl instance = new AdActionControl();
    private final Map<String, ArrayList<String>> monitors = new HashMap<>();
    private final Map<String, String> lastResourceIds = new HashMap<>();
    private boolean lastResourceSame;

    public static AdActionControl getInstance() {
        return instance;
    }

    /**
     * A second start for the same key replaces the earlier tags.
     */
    public synchronized void startMonitor(String key, ArrayList<String> tags) {
        monitors.put(key, tags);
    }

    /** Ends the monitor of the key; true when one was running, i.e. the ad is shown from its show call. */
    public synchronized boolean stopMonitor(String key) {
        // True only once per start: a second stop for the key finds it removed and gives false.
        return monitors.remove(key) != null;
    }

    /** Keeps the request id shown for the kind of ad; true when it is the one kept before. */
    public synchronized boolean saveResourceId(String kind, String requestId) {
        // Map.put returns the id kept before: r1 then r1 gives true, then r2 gives false. A null
        // id always gives false, yet it still replaces the kept one.
        lastResourceSame = requestId != null && requestId.equals(lastResourceIds.put(kind, requestId));
        return lastResourceSame;
    }

    /** Whether the resource clicked (the one shown last) is the same as the one shown before it. */
    public synchronized boolean isClickSame() {
        // One flag for all kinds: it reflects the latest saveResourceId call, whatever its kind.
        return lastResourceSame;
    }
}
