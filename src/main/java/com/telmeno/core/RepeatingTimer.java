/*
 * Runs a task on a Handler after a first delay and then repeatedly at a fixed interval. Whether
 * the first run has happened is remembered in shared preferences. start and scheduleNext post a
 * scheduling message; its handler posts a delayed MSG_DO_TASK, and each run posts the next one.
 * Once the first run is recorded, later chains start after repeatDelay instead. runNow cancels
 * pending runs, runs the task at once and marks the first run done.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;

import unnamed.StringDecoder;

class RepeatingTimer {
    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so this class
     * must be created on a thread that has one.
     */
    private Handler handler;
    private Runnable task;
    private long firstDelay;
    private long repeatDelay;

    private boolean firstRunDone;
    private SharePrefenceUtils prefs;
    /**
     * True when no run chain is active. scheduleNext posts only when this is true, which keeps two
     * chains from running side by side.
     */
    private boolean idle;

    private final int MSG_IDLE = 0;
    private final int MSG_SCHEDULE_FIRST = 1;
    private final int MSG_SCHEDULE_NEXT = 2;
    private final int MSG_DO_TASK = 3;

    public RepeatingTimer() {
        handler = new TimerHandler();
        Context context = AdStatsReporter.getContext();
        prefs = new SharePrefenceUtils(context, StringDecoder.decode(""));
        firstRunDone = prefs.getBoolean(StringDecoder.decode(""), false);
        idle = true;
    }

    private void markDone() {
        firstRunDone = true;
        prefs.putBoolean(StringDecoder.decode(""), true);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    void runNow() {
        // cancel sets idle, so a later scheduleNext can start a new chain. runNow itself does not
        // reschedule.
        cancel();
        // The task runs synchronously on the caller's thread.
        task.run();
        if (!firstRunDone) {
            markDone();
        }
    }

    void start(Runnable runnable, long delay1, long delay2) {
        task = runnable;
        firstDelay = delay1;
        repeatDelay = delay2;
        scheduleNext();
    }

    void cancel() {
        // Only MSG_DO_TASK messages are removed. A scheduling message still waiting in the queue
        // will post a run anyway.
        handler.removeMessages(MSG_DO_TASK);
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        idle = true;
    }

    void scheduleNext() {
        // When a chain is already active, this call only logs.
        if (idle) {
            if (!firstRunDone) {
                handler.sendEmptyMessage(MSG_SCHEDULE_FIRST);
            } else {
                handler.sendEmptyMessage(MSG_SCHEDULE_NEXT);
            }
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
        idle = false;
    }

    private class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_IDLE:
                    removeMessages(MSG_DO_TASK);
                    sendEmptyMessageDelayed(MSG_DO_TASK, repeatDelay);
                    break;
                case MSG_SCHEDULE_FIRST:
                    // arg1 marks the first run so it can be recorded as done
                    Message next = Message.obtain();
                    next.what = MSG_DO_TASK;
                    // arg1 carries the first delay so MSG_DO_TASK can recognise the first run. For
                    // example, firstDelay 60000 gives arg1 60000.
                    next.arg1 = (int) firstDelay;
                    sendMessageDelayed(next, firstDelay);
                    break;
                case MSG_SCHEDULE_NEXT:
                    sendEmptyMessageDelayed(MSG_DO_TASK, repeatDelay);
                    break;
                case MSG_DO_TASK:
                    task.run();
                    // Repeat messages from sendEmptyMessageDelayed have arg1 0, so only the
                    // first-run message matches, unless firstDelay is itself 0.
                    if (msg.arg1 == firstDelay) {
                        markDone();
                    }
                    // Each run posts the next one, so the chain continues until cancel removes it.
                    sendEmptyMessageDelayed(MSG_DO_TASK, repeatDelay);
                    break;
                default:
            }
        }
    }
}
