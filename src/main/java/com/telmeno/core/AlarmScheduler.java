/*
 * Schedules wake-up alarms that broadcast one action and routes each firing back to a callback
 * chosen by request code. schedule builds a broadcast PendingIntent keyed by the request code,
 * arms AlarmManager in a way that depends on the API level, and records an AlarmTask in the shared
 * tasks array. The receiver, registered in the constructor, looks the code up in that array,
 * re-arms or drops the task, and then calls its callback. cancel removes both the system alarm and
 * the stored task.
 */
package com.telmeno.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import unnamed.StringDecoder;

public class AlarmScheduler {
    /**
     * Extra key under which schedule stores the request code in the broadcast intent.
     */
    private static final String extraKey = StringDecoder.decode("");
    private AlarmManager alarmManager = null;
    private Context context;
    private AlarmReceiver receiver = null;
    /**
     * Live tasks keyed by request code, shared by schedule, cancel and the receiver. Android runs
     * this dynamically registered receiver on the main thread, so calls from that thread never
     * interleave with it.
     */
    private SparseArray<AlarmTask> tasks = new SparseArray<>();
    /**
     * Broadcast action used by every alarm of this scheduler, both in the receiver filter and in
     * each PendingIntent.
     */
    private String action;

    /**
     * Receives the request code of the alarm that fired.
     */
    public interface AlarmCallback {
        void onFire(int i);
    }

    private class AlarmReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String actioninfo = intent.getAction();
            // Ignores broadcasts for any other action.
            if (AlarmScheduler.this.action.equals(actioninfo)) {
                // A missing extra gives -1. A code with no stored task, such as one already
                // cancelled, is ignored.
                int requestCode = intent.getIntExtra(StringDecoder.decode(""), -1);
                AlarmTask task = AlarmScheduler.this.tasks.get(requestCode);
                if (task != null) {
                    // One-shot tasks leave the array before the callback runs, so a later cancel
                    // on that code does nothing.
                    if (!task.repeating) {
                        AlarmScheduler.this.tasks.remove(requestCode);
                    } else {
                        // re-arm the next alarm for repeating tasks
                        try {
                            // Re-arms from the moment of firing: with an interval of 60000 ms and
                            // a firing at time T, the next alarm is at T + 60000. Below API 19
                            // nothing is done here, because setRepeating already repeats. Failures
                            // are swallowed so the callback still runs.
                            if (Build.VERSION.SDK_INT >= 23) {
                                AlarmScheduler.this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + task.interval, task.pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= 19) {
                                // The window length reuses the interval, so the system may deliver
                                // the alarm up to one interval after the target time.
                                AlarmScheduler.this.alarmManager.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + task.interval, task.interval, task.pendingIntent);
                            }
                        } catch (Throwable th) {
                        }
                    }
                    // Runs after the task bookkeeping is done, so the callback may call schedule
                    // or cancel for the same code.
                    task.callback.onFire(requestCode);
                }
            }
        }
    }

    /**
     * Gets AlarmManager through a decoded service name and registers the receiver immediately, so
     * alarms armed later already have a listener.
     */
    public AlarmScheduler(Context context, String action) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(""));
        this.receiver = new AlarmReceiver();
        this.action = action;
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.action);
        this.context.registerReceiver(this.receiver, filter);
    }

    /**
     * Only codes still held in tasks are cancelled. Unknown codes, and one-shot codes that have
     * already fired, do nothing.
     */
    public void cancel(int requestCode) {
        AlarmTask task = this.tasks.get(requestCode);
        if (task != null) {
            this.alarmManager.cancel(task.pendingIntent);
            this.tasks.remove(requestCode);
        }
    }

    /**
     * Arms an alarm delayMill from now and stores its task. A null callback throws before anything
     * is armed. Any other failure is printed and leaves no task stored. Reusing a request code
     * replaces both the stored task and, through FLAG_UPDATE_CURRENT, the extras of the earlier
     * PendingIntent.
     */
    public void schedule(int requestCode, long delayMill, long intervalMill, boolean allowWhileIdle, AlarmCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        try {
            Intent intent = new Intent(this.action);
            intent.putExtra(extraKey, requestCode);
            // The request code doubles as the PendingIntent request code, so distinct codes get
            // distinct PendingIntents. FLAG_IMMUTABLE keeps the extras fixed once created.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            long whenMills = System.currentTimeMillis() + delayMill;
            // allowWhileIdle only feeds the stored wakeFlag: true gives 0 and false gives 1.
            boolean repeating = !allowWhileIdle;
            // API 23 and later set a single exact alarm that fires even in idle, and leave
            // repetition to the receiver. API 19–22 use a window as wide as intervalMill. Older
            // versions use setRepeating. With a delay of 5000 the first target is now + 5000 ms in
            // every branch.
            if (Build.VERSION.SDK_INT >= 23) {
                this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, whenMills, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
                this.alarmManager.setWindow(AlarmManager.RTC_WAKEUP, whenMills, intervalMill, pendingIntent);
            } else {
                this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, whenMills, intervalMill, pendingIntent);
            }
            // The task is stored with repeating set to true, so the receiver re-arms it after each
            // firing until cancel is called.
            this.tasks.put(requestCode, new AlarmTask(pendingIntent, callback, true, repeating ? 1 : 0, intervalMill));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bookkeeping for one armed alarm: the PendingIntent that cancel needs, plus the callback,
     * interval and repeat flag that the receiver reads.
     */
    private class AlarmTask {
        AlarmCallback callback;
        long interval;
        PendingIntent pendingIntent;
        boolean repeating;
        int wakeFlag;

        AlarmTask(PendingIntent pendingIntent, AlarmCallback callback, boolean repeating, int wakeFlag, long interval) {
            this.pendingIntent = pendingIntent;
            this.callback = callback;
            this.repeating = repeating;
            this.wakeFlag = wakeFlag;
            this.interval = interval;
        }
    }
}
