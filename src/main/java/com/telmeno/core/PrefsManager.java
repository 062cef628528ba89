package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.StringDecoder;

public class PrefsManager {
    private static PrefsManager instance;
    private Context context;
    private HashMap<String, AlarmScheduler> prefsCache = new HashMap<>();
    private PrefsManager(Context c) {
        Context appContext = c.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }else {
            context = c;
        }
    }
    public static PrefsManager getInstance(Context c) {
        if (instance == null){
            instance = new PrefsManager(c);
        }
        return instance;
    }



    public AlarmScheduler getPrefs(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (prefsCache) {
            AlarmScheduler sp = prefsCache.get(key);
            if (sp == null) {
                sp = new AlarmScheduler(context, context.getPackageName()+keySeparator+ key);
                prefsCache.put(key, sp);
            }
            return sp;
        }
    }
    private static final String keySeparator = StringDecoder.decode("");

}
