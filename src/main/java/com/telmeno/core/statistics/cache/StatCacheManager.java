/*
 * Wraps a StatTrackerImpl as a lazily created singleton that forwards events unless a StatFilter
 * intercepts them, logging the intercepted ones instead. init stores the filter and hooks
 * application lifecycle callbacks so buffered statistics are flushed once started activities have
 * all stopped. init must run before track, because track dereferences the filter.
 */
package com.telmeno.core.statistics.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.StatTracker;
import com.telmeno.core.statistics.StatTrackerImpl;
import com.telmeno.core.statistics.support.StatFilter;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatCacheManager implements StatTracker {

    public final StatTracker delegate;
    public StatFilter filter;

    public static volatile StatCacheManager instance;

    public StatCacheManager(Context context) {
        this.delegate = new StatTrackerImpl(context);
    }

    public static StatCacheManager getInstance(Context context) {
        // Double-checked locking on the volatile field; contexts passed by later callers are
        // ignored once the instance exists.
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    instance = new StatCacheManager(context);
                }
            }
        }

        return instance;
    }

    @Override
    public void track(String name, JSONObject params) {
        // A true result from the filter means the event is dropped here rather than passed to the
        // delegate.
        if (!filter.intercept(name, params)) {
            this.delegate.track(name, params);
        } else {
            String log = StringDecoder.decode("") + name + StringDecoder.decode("");

            LogUtils.logd(StringDecoder.decode(""), log);
        }
    }

    // 所有 Activity 都进入后台时刷新缓存的统计
    public void init(StatFilter filter) {
        this.filter = filter;

        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        Application application = service.getApplication();

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // Counts starts seen after init; stops of activities started earlier push it below
            // zero, which the <= 0 test still treats as all stopped. Example: start A (1), start B
            // (2), stop A (1), stop B (0) flushes.
            int activityStartCount = 0;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityStartCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityStartCount--;
                if (activityStartCount <= 0) {
                    flush();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void flush() {
        this.delegate.flush();
    }
}
