/*
 * Measures how long the user stays after a target activity appears, and counts how often that
 * activity is displayed each day. The first time the target is shown, a RepeatingTimer starts that
 * runs IntervalTask after one minute and then every three minutes. Each run saves state and hands
 * the elapsed time and daily count to a StatRecordTask on a background thread. It then resets
 * timing on the UI thread. Closing with state 0 forces an immediate report. dailyCount and
 * dayOfYear persist in preferences and reset when the day of year changes.
 */
package com.telmeno.core;

import android.app.Activity;
import android.content.Context;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.common.StatRecordTask;

import java.util.Calendar;

import unnamed.StringDecoder;

public class RewardTimeTracker {

    public static final String logTag = StringDecoder.decode("");
    public static final String defaultKey = StringDecoder.decode("");
    public static final String dateKey = StringDecoder.decode("");

    /**
     * Posted to the UI thread after each interval, so resetTiming runs there.
     */
    private final Runnable timeoutTask;
    private final String targetActivityName;
    /**
     * A value of 0 means no timing is running. onActivityShown uses that to decide whether to
     * start.
     */
    private long startTime;
    private long elapsedMillis;
    private RepeatingTimer timer;
    private int dailyCount;
    private int dayOfYear;
    private SharePrefenceUtils prefs;
    /**
     * Set on a state-0 close, so the next reset leaves startTime at 0. Timing then waits for the
     * next shown activity.
     */
    private boolean resumePending;

    public RewardTimeTracker(String activityName) {
        targetActivityName = activityName;
        timeoutTask = () -> onTimerTick();
        startTime = 0;
        elapsedMillis = 0;
        resumePending = false;
        loadState();
    }

    private long elapsedSinceStart() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * Only the day-of-year number is compared. For example, stored day 100 and today 101 with
     * increment true gives count 1 and day 101. With increment false the count becomes 0.
     */
    private void updateDailyCount(boolean increment) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        if (dayOfYear == today) {
            if (increment) dailyCount += 1;
        } else {
            dailyCount = increment ? 1 : 0;
            dayOfYear = today;
        }
    }

    private boolean isTargetActivity(Activity activity) {
        return activity.getClass().getCanonicalName().equals(targetActivityName);
    }

    /**
     * Checks for a substring match against each entry. excludedNames is empty as declared, so this
     * returns false.
     */
    private boolean isExcludedName(String className) {
        for (String name : excludedNames) {
            if (className.contains(name)) return true;
        }
        return false;
    }

    private int getElapsedSeconds() {
        // Integer division truncates, so 2999 ms gives 2 seconds.
        return (int) (elapsedMillis / 1000);
    }

    private void loadState() {
        Context context = AdStatsReporter.getContext();
        prefs = new SharePrefenceUtils(context, StringDecoder.decode(""));
        dailyCount = prefs.getInt(StringDecoder.decode(""));
        dayOfYear = prefs.getInt(StringDecoder.decode(""));
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        // A stale day resets the count in memory only. It is saved at the next saveState.
        if (dayOfYear != today) {
            dailyCount = 0;
            dayOfYear = today;
        }
    }

    private boolean hasTimer() {
        return timer != null;
    }

    private void onTimerTick() {
        LogUtils.logi(logTag, StringDecoder.decode(""));
        resetTiming();
    }

    private void onIntervalEnd() {
        // Measured from startTime. If startTime is 0, this is the whole current epoch time in
        // milliseconds.
        elapsedMillis = elapsedSinceStart();
        // Refreshes the day without counting a display, so the first report on a new day carries
        // 0.
        updateDailyCount(false);
        saveState();
        StatRecordTask task = new StatRecordTask(elapsedMillis, dailyCount);
        CommonCachedExecutors.runInThread(task);
    }

    private void resetTiming() {
        // After a forced report, startTime stays 0, so the next shown activity restarts timing and
        // reschedules the timer.
        if (resumePending) {
            resumePending = false;
            startTime = 0;
        } else {
            startTime = System.currentTimeMillis();
        }
        elapsedMillis = 0;
    }

    private void saveState() {
        prefs.putInt(StringDecoder.decode(""), dailyCount);
        prefs.putInt(StringDecoder.decode(""), dayOfYear);
    }

    public void onActivityShown(Activity activity, int state) {
        // The timer is created once, only for the target activity. Nothing is timed before that.
        // The delays are 60000 ms for the first run and 180000 ms between repeats.
        if (timer == null && isTargetActivity(activity)) {
            timer = new RepeatingTimer();
            timer.start(new IntervalTask(), 60 * 1000, 3 * 60 * 1000);
            LogUtils.logi(logTag, StringDecoder.decode(""));
        }
        if (hasTimer()) {
            LogUtils.logi(logTag, StringDecoder.decode(""));
            // While timing is running, a shown activity only refreshes the elapsed time.
            if (startTime != 0) {
                elapsedMillis = elapsedSinceStart();
                LogUtils.logi(logTag, StringDecoder.decode("")
                        + getElapsedSeconds() + StringDecoder.decode(""));
            } else {
                String simpleName = activity.getClass().getSimpleName();
                if (!isExcludedName(simpleName)) {
                    startTime = System.currentTimeMillis();
                    // scheduleNext posts only when the timer is idle, such as after runNow has
                    // cancelled it.
                    if (timer != null) timer.scheduleNext();
                    LogUtils.logi(logTag, StringDecoder.decode(""));
                } else {
                    LogUtils.logw(logTag, StringDecoder.decode("") + simpleName);
                }
            }
        }
    }

    public void onActivityDisplayed(Activity activity) {
        if (!isTargetActivity(activity)) return;
        // Each display is counted and saved at once.
        updateDailyCount(true);
        saveState();
    }

    public void onActivityClosed(Activity activity, int state) {
        if (!hasTimer()) return;
        elapsedMillis = elapsedSinceStart();
        // Any other state only updates the elapsed time and logs it.
        if (state == 0) {
            if (isExcludedName(activity.getClass().getSimpleName())) {
                String name = StringDecoder.decode("") + activity.getClass().getSimpleName();
                LogUtils.logw(logTag, name);
                return;
            }
            LogUtils.logi(logTag, StringDecoder.decode(""));
            // Set before runNow because runNow runs IntervalTask synchronously, and that task
            // posts timeoutTask. resetTiming then sees the flag and zeroes startTime.
            resumePending = true;
            timer.runNow();
        }
        String elapsed = StringDecoder.decode("") + getElapsedSeconds() + StringDecoder.decode("");
        LogUtils.logi(logTag, elapsed);
    }

    private class IntervalTask implements Runnable {
        @Override
        public void run() {
            onIntervalEnd();
            ThreadUtils.runInUIThread(timeoutTask);
        }
    }

    public static final String[] excludedNames = {};
}
