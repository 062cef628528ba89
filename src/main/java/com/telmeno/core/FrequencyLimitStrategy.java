/*
 * Limits how many matching ad events may happen within a sliding time window. recordStart adds a
 * key built from primary and secondary to a pending set when eventType matches. recordEnd removes
 * that key and, only if it was pending, stamps the finish time. evaluate drops stamps older than
 * the window and returns code 6 when finished plus pending events reach maxCount. Every method
 * does nothing until configure sets both values positive.
 */
package com.telmeno.core;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import unnamed.StringDecoder;

public class FrequencyLimitStrategy implements AdRuleStrategy {

    private int windowSeconds = 0;
    private int maxCount = 0;
    /**
     * Holds String keys. Duplicate starts with the same key collapse into one pending entry.
     */
    private Set pendingKeys = new HashSet<>();
    /**
     * Stamps from elapsedRealtime are added at the tail as time moves forward, so they stay in
     * ascending order. That order is what lets evictExpired stop at the first fresh stamp.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;

    private String buildKey(String primary, String secondary) {
        String separator = StringDecoder.decode("");
        return primary + separator + secondary;
    }

    private void evictExpired() {
        Long earliest = timestamps.peekFirst();
        // The window is compared in milliseconds. For example, with windowSeconds 60, a stamp
        // taken 60000 ms or more ago is dropped.
        while (earliest != null && SystemClock.elapsedRealtime() - earliest >= windowSeconds * 1000) {
            timestamps.poll();
            earliest = timestamps.peekFirst();
        }
    }

    @Override
    public void recordStart(String primary, String secondary, String eventType) {
        if (!enabled) return;
        String targetType = StringDecoder.decode("");
        boolean matches = targetType.equals(eventType);
        if (!matches) return;
        String key = buildKey(primary, secondary);
        pendingKeys.add(key);
    }

    @Override
    public void recordEnd(String primary, String secondary, String eventType,
                          int status, String desc) {
        if (!enabled) return;
        String targetType = StringDecoder.decode("");
        boolean matches = targetType.equals(eventType);
        if (!matches) return;
        String key = buildKey(primary, secondary);
        // Only an end whose start was recorded adds a stamp. An end with no recorded start is
        // ignored.
        boolean removed = pendingKeys.remove(key);
        if (removed) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
    }

    @Override
    public int evaluate(String primary, String secondary, String eventType,
                        boolean foreground, boolean cold) {
        if (!enabled) return 0;
        String targetType = StringDecoder.decode("");
        // evaluate matches the target against secondary, while the record methods match it against
        // eventType. Foreground calls always pass.
        if (!targetType.equals(secondary)) return 0;
        if (foreground) return 0;
        evictExpired();
        // Pending events count toward the limit. For example, maxCount 3 with two recent stamps
        // and one pending key gives a total of 3, so the result is 6.
        int total = timestamps.size() + pendingKeys.size();
        StringBuffer msg = new StringBuffer();
        msg.append(StringDecoder.decode(""));
        msg.append(primary);
        msg.append(StringDecoder.decode(""));
        msg.append(timestamps.size());
        msg.append(StringDecoder.decode(""));
        msg.append(StringDecoder.decode(""));
        msg.append(pendingKeys.size());
        msg.append(StringDecoder.decode(""));
        int result;
        if (total >= maxCount) {
            msg.append(StringDecoder.decode(""));
            result = 6;
            AdRuleManager.getInstance().logInfo(StringDecoder.decode(""), msg.toString());
        } else {
            result = 0;
            AdRuleManager.getInstance().logInfo(StringDecoder.decode(""), msg.toString());
        }
        return result;
    }

    /**
     * Zero or negative values turn the strategy off. Keys and stamps collected earlier are not
     * cleared and count again if it is later re-enabled.
     */
    public void configure(int seconds, int max) {
        windowSeconds = seconds;
        maxCount = max;
        enabled = windowSeconds > 0 && maxCount > 0;
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(seconds);
        sb.append(StringDecoder.decode(""));
        sb.append(max);
        sb.append(StringDecoder.decode(""));
        String stateHint = StringDecoder.decode("");
        String disabledHint = StringDecoder.decode("");
        String tag = enabled ? stateHint : disabledHint;
        sb.append(tag);
        sb.append(StringDecoder.decode(""));
        AdRuleManager.getInstance().logInfo(StringDecoder.decode(""), sb.toString());
    }
}
