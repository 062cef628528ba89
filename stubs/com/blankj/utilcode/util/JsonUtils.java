/*
 * Small replacement for the part of Blankj's AndroidUtilCode (not served) that the project calls.
 */
package com.blankj.utilcode.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** The JSON text indented by four spaces; text that is not JSON comes back as it is. */
    public static String formatJson(String json) {
        try {
            String text = json.trim();
            return text.startsWith("[") ? new JSONArray(text).toString(4) : new JSONObject(text).toString(4);
        } catch (JSONException e) {
            return json;
        }
    }
}
