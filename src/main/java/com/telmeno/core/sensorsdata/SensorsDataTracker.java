/*
 * A lazily created singleton that posts one event per request to the sensors host, as a JSON body
 * with event and properties keys. It overrides getUrl so that the host comes from NetSeverUtils,
 * while the function name and path are kept.
 */
package com.telmeno.core.sensorsdata;

import com.android.volley.Request;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.net.NetSeverUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/** Sends single events to the sensors statistics host. */
public class SensorsDataTracker extends BaseNetController {
    private static final String trackPath = StringDecoder.decode("");
    /**
     * Guarded by the synchronized getInstance, so only one instance is ever created.
     */
    private static SensorsDataTracker instance;

    private SensorsDataTracker() {
        // Takes its context from AdStatsReporter when the first instance is made.
        super(AdStatsReporter.getContext());
    }

    public static synchronized SensorsDataTracker getInstance() {
        if (instance == null) {
            instance = new SensorsDataTracker();
        }
        return instance;
    }

    @Override
    protected String getFunName() {
        return IServerFunName.SHENCE_SERVICE;
    }

    @Override
    protected String getUrl(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostXmsensors(), getFunName(), path);
    }

    public void track(String event, JSONObject properties) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", event).put("properties", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No success or failure listener is set, so the caller never learns the outcome.
        requestBuilder().Url(getUrl(trackPath)).Json(body).Method(Request.Method.POST).build().request();
    }
}
