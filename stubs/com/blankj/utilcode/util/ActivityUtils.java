/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls: the activity
 * a context is, or wraps, and the activity in front: of the activities the app's ActivityThread runs, one that
 * is not paused.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Field;
import java.util.Map;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity getActivityByContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Blankj first asks the activity list it keeps from lifecycle callbacks; this stub only reads
     * ActivityThread's records and returns the first unpaused one in the map's order.
     */
    public static Activity getTopActivity() {
        try {
            Field activities = ActivityThread.class.getDeclaredField("mActivities");
            activities.setAccessible(true);
            for (Object record : ((Map<?, ?>) activities.get(ActivityThread.currentActivityThread())).values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                Field activity = record.getClass().getDeclaredField("activity");
                paused.setAccessible(true);
                activity.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    return (Activity) activity.get(record);
                }
            }
        } catch (ReflectiveOperationException e) {
            // an ActivityThread without these fields: no activity is known
        }
        return null;
    }
}
