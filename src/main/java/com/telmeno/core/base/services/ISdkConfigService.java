/*
 * Keeps two counters in a private SharedPreferences file: reads return 0 before the first add, and
 * each add reads the stored value, adds one and writes it back.
 */
package com.telmeno.core.base.services;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.telmeno.core.base.services.base.IModuleService;

/** The SDK's ad counters: how many ads were shown and clicked. */
public class ISdkConfigService implements IModuleService {
    private static final String PREFS = "sdk_ad_times";

    @Override
    public void init(Application application) {
    }

    public int getAdShowTimes(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("show", 0);
    }

    public int getAdClickTimes(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("click", 0);
    }

    public void addAdShowTimes(Context context) {
        addTimes(context, "show");
    }

    public void addAdClickTimes(Context context) {
        addTimes(context, "click");
    }

    private static void addTimes(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply updates memory at once and disk in the background, so a following get already sees
        // the new count; a stored 4 becomes 5.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
