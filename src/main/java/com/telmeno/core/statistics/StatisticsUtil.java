/*
 * Writes an ad path's entrance and source either into a nested object of a JSON launch string or
 * onto a URL as two query parameters.
 */
package com.telmeno.core.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.telmeno.core.base.common.ad.SceneAdPath;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsUtil {

    /**
     * If launchJson cannot be parsed, it is returned unchanged.
     */
    public static String insertAdPathToLaunchJson(String launchJson, SceneAdPath adPath) {
        String pathKey = StringDecoder.decode("");
        try {
            JSONObject jsonOb = new JSONObject(launchJson);
            JSONObject jsonPath = jsonOb.optJSONObject(pathKey);
            if (jsonPath == null) {
                jsonPath = new JSONObject();
            }
            jsonPath.put(StringDecoder.decode(""), adPath.getActivityEntrance());
            jsonPath.put(StringDecoder.decode(""), adPath.getActivitySource());
            // Putting the object back under the key attaches one that was just created; for an
            // existing one it only rewrites the same reference.
            jsonOb.put(pathKey, jsonPath);
            launchJson = jsonOb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return launchJson;
    }

    public static String insertAdPathToUrl(String url, SceneAdPath adPath) {
        // Empty or null URLs are returned as they are.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder b = uri.buildUpon();
        String path = adPath.getActivityEntrance();
        // appendQueryParameter adds the pair even when the URL already has it, so calling this
        // twice repeats both parameters.
        b.appendQueryParameter(StringDecoder.decode(""), path);
        String source = adPath.getActivitySource();
        b.appendQueryParameter(StringDecoder.decode(""), source);
        return b.toString();
    }
}
