/*
 * Records in SharedPreferences when a check last ran and answers whether that time falls on the
 * current calendar day; while AdStatsReporter holds no Application, the query returns false and
 * the write is skipped.
 */
package com.telmeno.core;

import android.app.Application;
import android.content.Context;

import com.telmeno.core.adcore.core.AdStatsReporter;

import java.util.Calendar;

import unnamed.StringDecoder;

public class DailyCheckUtils {

    private static final String prefsName = StringDecoder.decode("");
    private static final String prefsKey = StringDecoder.decode("");
    public static boolean isCheckedToday() {
        Application context= AdStatsReporter.getApplication();
        if (context!= null) {
            long lastCheckTime = AdStatsReporter.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(prefsKey, 0);
            // Zero is the default for a missing key, so it means no check was ever recorded.
            if (lastCheckTime == 0) {
                return false;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(lastCheckTime);
            Calendar now = Calendar.getInstance();

            // Year and day of year are compared in the default time zone, so 23:59 and 00:01 the
            // next day count as different days.
            return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        }
       return false;
    }
    public static void markCheckedToday() {
        Application context= AdStatsReporter.getApplication();
        if (context!= null) {
            Calendar now = Calendar.getInstance();
            // apply queues the disk write without blocking, while later reads in this process
            // already see the new value.
            AdStatsReporter.getApplication().getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(prefsKey, now.getTimeInMillis()).apply();
        }
    }
}
