/*
 * A lazily created singleton that hands out one AlarmScheduler per non-empty key. Each scheduler
 * is cached, so repeat calls with the same key return the same object.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.StringDecoder;

public class AlarmSchedulerManager {
    private static AlarmSchedulerManager instance;
    private Context context;
    private HashMap<String, AlarmScheduler> schedulers = new HashMap<>();
    private AlarmSchedulerManager(Context c) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity passed in first.
        Context appContext = c.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }else {
            context = c;
        }
    }
    public static AlarmSchedulerManager getInstance(Context c) {
        if (instance == null){
            instance = new AlarmSchedulerManager(c);
        }
        return instance;
    }



    public AlarmScheduler getScheduler(String key) {
        // A null or empty key gets null, so callers must check the result.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Locking the map makes the look-up and create step atomic, so concurrent callers with one
        // key share one scheduler.
        synchronized (schedulers) {
            AlarmScheduler sp = schedulers.get(key);
            if (sp == null) {
                // Each scheduler's name is the package name, a fixed separator and the key, which
                // keeps names apart per app and per key.
                sp = new AlarmScheduler(context, context.getPackageName()+keySeparator+ key);
                schedulers.put(key, sp);
            }
            return sp;
        }
    }
    private static final String keySeparator = StringDecoder.decode("");

}
