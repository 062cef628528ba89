/*
 * Decides, for each event key and package, whether a rule fires, based on what recordEnd saw
 * earlier the same day. configure stores a sample rate and a package list, and it enables the
 * sampler only when that list is non-empty. recordEnd adds a key to seenKeys when the tag, the
 * count 20001 and the message all match. Any other result for that key removes it again. evaluate
 * returns 5 only when its event key and package pass every check, the key is still in seenKeys,
 * and a random draw falls under sampleRate; otherwise it returns 0. refreshDay empties seenKeys
 * when the day of the month changes.
 */
package com.telmeno.core;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import unnamed.StringDecoder;

public class EventSampler implements AdRuleStrategy {

    /**
     * recordEnd adds a key to seenKeys only when count equals this value; any other count removes
     * the key.
     */
    private final int eventCode = 20001;
    private final String eventTag = StringDecoder.decode("");
    private int sampleRate;
    private List<String> packageList;
    /**
     * A value of -1 means no day has been recorded yet, so the first refreshDay call only stores
     * the day and does not clear anything.
     */
    private int currentDay = -1;
    /**
     * Holds the keys recorded today. recordEnd adds and removes them, and evaluate only checks
     * whether a key is present.
     */
    private Set<String> seenKeys = new HashSet<>();
    /**
     * Stays false until configure gets a non-null, non-empty list. While it is false, recordEnd
     * does nothing and evaluate returns 0.
     */
    private boolean enabled = false;

    /**
     * Only the day of the month is compared. A call on the 5th followed by one on the 6th clears
     * the set, but calls on the 5th of one month and the 5th of the next, with none in between,
     * keep it.
     */
    private void refreshDay() {
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (currentDay == -1) {
            currentDay = nowDay;
        } else if (currentDay != nowDay) {
            seenKeys.clear();
            currentDay = nowDay;

        }
    }

    @Override
    public void recordStart(String eventKey, String resultKey, String resultMsg) {
    }

    @Override
    public void recordEnd(String eventKey1, String eventKey, String tag, int count, String extMsg) {
        if (!enabled) {
            return;
        }
        if (!StringDecoder.decode("").equals(tag)) {

            return;
        }
        eventKey = normalizeKey(eventKey);
        // The day is refreshed before the add or remove, so a key from an earlier day is cleared
        // first and is not counted as already seen.
        refreshDay();
        if (count == eventCode && StringDecoder.decode("").equals(extMsg)) {
            // add returns false for a key already present, so only the first matching result per
            // key per day is logged.
            if (seenKeys.add(eventKey)) {

                AdRuleManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + eventKey + "   " + eventKey1);
            }
        } else {
            // A non-matching result withdraws the key, so a later evaluate for that key returns 0.
            // The log entry appears only if the key had been present.
            if (seenKeys.remove(eventKey)) {
                AdRuleManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + eventKey + "   " + eventKey1 + count + "  " + extMsg);
            }
        }
    }

    /**
     * Returns its argument unchanged, so the stored keys are exactly what callers pass.
     */
    private String normalizeKey(String eventKey) {
        return eventKey;
    }

    /**
     * evaluate looks up eventKey1, while recordEnd stores its second argument. A key only matches
     * if callers pass the same value in those two positions.
     */
    @Override
    public int evaluate(String eventKey1, String eventKey, String packageName, boolean conditionKeyMatched, boolean packageConditionMatched) {
        if (!enabled) {
            return 0;
        }
        if (!StringDecoder.decode("").equals(eventKey) ) {

            return 0;
        }
        // If either condition already matched, the sampler stays out and returns 0.
        if (conditionKeyMatched || packageConditionMatched) {

            return 0;
        }
        if (TextUtils.isEmpty(packageName)) {

            return 0;
        }
        if(packageList == null || !packageList.contains(packageName)) {
            return 0;
        }
        // The day is refreshed before the lookup, so keys recorded on a previous day no longer
        // count.
        refreshDay();
        String key = normalizeKey(eventKey1);
        if (!seenKeys.contains(key)) {
            return 0;
        }
        // nextInt(100) gives 0 to 99, so a sampleRate of 30 returns 5 on 30 of 100 draws. A rate
        // of 0 or less never fires, and 100 or more always fires.
        if ( new Random().nextInt(100) < sampleRate) {
            AdRuleManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + eventKey1);
            return 5;
        } else {
            AdRuleManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + eventKey1);
            return 0;
        }
    }

    public void configure(int rate, List<String> pkgs) {
        sampleRate = rate;
        packageList = pkgs;
        // The rate is not range-checked here. Passing a null or empty list turns the sampler off.
        enabled = packageList != null && packageList.size() > 0;
        String pkgDesc = pkgs != null ? pkgs.toString() : StringDecoder.decode("");

        AdRuleManager.getInstance().logInfo(StringDecoder.decode(""), StringDecoder.decode("") + rate + StringDecoder.decode("") + pkgDesc + StringDecoder.decode("") + (enabled ? StringDecoder.decode("") : StringDecoder.decode("")) + StringDecoder.decode(""));
    }
}
