/*
 * Schedules a recurring alarm that, on each firing, advances PeriodicTask, reports a raw local
 * statistics event and writes a timestamped log line. Log lines go to logcat only in debug mode
 * and to a local file only when the SDK params ask for it.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatsReporter {
    private static AlarmScheduler timer;
    private static final String logFileName = StringDecoder.decode("");
    private static void setupContext(Context c) {}
    public static String getTimestamp() {
        Date d = new Date();
        // A new formatter per call keeps SimpleDateFormat, which is not synchronized, from being
        // shared between the alarm callback and other callers.
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
        return format.format(d);
    }
    static void init(Context c) {
        setupContext(c);
    }
    static void logMessage(String s) {
        writeLog(s);
    }
    public static void start() {

        // A repeated start cancels alarm id 4 on the existing scheduler before scheduling it
        // again; the first call obtains the scheduler instead.
        if (timer != null) {
            timer.cancel(4);
        }else {
            timer = AlarmSchedulerManager.getInstance(AdStatsReporter.getApplication()).getScheduler(StringDecoder.decode(""));
        }
        writeLog(getTimestamp() + StringDecoder.decode(""));
        // The timing arguments work out to 5*60*1000 = 300000 ms and 25*60*1000 = 1500000 ms.
        timer.schedule(4, 5*60*1000, 25*60*1000, true, new AlarmScheduler.AlarmCallback() {
            @Override
            public void onFire(int id) {
                Application c = AdStatsReporter.getApplication();
                // The work is skipped while no Application is registered, but the firing is still
                // logged.
                if (c != null) {
                    PeriodicTask.getInstance().onTick();
                    JSONObject obj = new JSONObject();
                    StatisticsReporter.reportRawLocal(StringDecoder.decode(""), obj);
                    StatsReporter.init(c);
                }
                logMessage(StatsReporter.getTimestamp() + StringDecoder.decode(""));
            }
        });
    }
    private static void writeLog(String msg) {
        if (AdStatsReporter.isDebug()) {
            Log.i(StringDecoder.decode(""), msg);
        }
        boolean saveLogLocal = false;
        // Without params nothing is saved to file.
        if (AdStatsReporter.getParams() != null) {
            saveLogLocal = AdStatsReporter.getParams().isSaveLogLocal();
        }
        if (saveLogLocal) {
            LogUtils.saveLocal(logFileName).writeContent(msg);
        }
    }
}
