/*
 * Small helpers for statistics: the device id taken from the Android id, screen sides normalised
 * for rotation, and a shallow JSON merge.
 */
package com.telmeno.core.sensorsdata;

import android.view.Surface;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.device.Machine;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class StatisticsDataAUtils {

    public static String getDeviceId() {
        return Machine.getAndroidId(AdStatsReporter.getContext());
    }

    /** The screen's width in its natural orientation, from the current size and rotation. */
    public static int getShortSide(int rotation, int width, int height) {
        // A rotation of 90 or 270 degrees swaps the reported sides. For example, a 2400x1080
        // reading with ROTATION_90 returns the height, 1080.
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? height : width;
    }

    /** The screen's height in its natural orientation, from the current size and rotation. */
    public static int getLongSide(int rotation, int width, int height) {
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? width : height;
    }

    /** Copies every property of source into dest; a null source adds nothing. */
    public static void mergeJson(JSONObject source, JSONObject dest) {
        if (source == null) {
            return;
        }
        try {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Keys already in dest are overwritten by the value from source. The same value
                // objects are put, so nested objects end up shared between the two.
                dest.put(key, source.get(key));
            }
        } catch (JSONException e) {
            // An exception stops the loop, leaving dest with only the keys copied so far.
            e.printStackTrace();
        }
    }
}
