/*
 * Static helpers pack a flag, a code and a time into a JSONObject and send it as an event through
 * EventTracker. The two report methods take the same three values in different parameter and put
 * orders. getModeLabel returns its first decoded label for mode 1 and the second for any other
 * mode.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.core.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class EventReporter {
    public static void reportFlagCodeTime(boolean flag, int code ,long time){
        JSONObject data = new JSONObject();

        // A put failure is printed, and the event is still tracked with the fields added before
        // it.
        try {
            data.put(StringDecoder.decode(""), flag);
            data.put(StringDecoder.decode(""), code);
            data.put(StringDecoder.decode(""), time);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String event = StringDecoder.decode("");
        EventTracker.trackEvent(event, data);
    }

    public static void reportFlagTimeCode(boolean flag, long time ,int code){
        JSONObject data = new JSONObject();

        // As in reportFlagCodeTime, a JSONException only prints, and trackEvent still runs.
        try {
            data.put(StringDecoder.decode(""), flag);
            data.put(StringDecoder.decode(""), time);
            data.put(StringDecoder.decode(""), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String event = StringDecoder.decode("");
        EventTracker.trackEvent(event, data);
    }

    public static String getModeLabel(int mode){
        return StringDecoder.decode(mode == 1 ? "" : "");
    }
}
