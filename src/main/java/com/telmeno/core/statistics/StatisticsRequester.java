/*
 * Posts a batch of events as a JSON array body to a path under the commerce statistics service. It
 * logs the count on success and the message on failure. requestUrl instead issues a plain GET to
 * an absolute address, without the service path.
 */
package com.telmeno.core.statistics;

import android.content.Context;

import com.android.volley.Request;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.GETNetRequest;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONArray;

import unnamed.StringDecoder;

/** Sends statistics to the statistics server. */
public class StatisticsRequester extends BaseNetController {
    /**
     * Decoded once when the class loads and shared by all instances.
     */
    private static final String uploadPath = StringDecoder.decode("");

    public StatisticsRequester(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return IServerFunName.COMMERCE_SHENCE_SERVICE;
    }

    public void upload(JSONArray events) {
        // The success lambda captures events. StatTrackerImpl hands over a buffer it no longer
        // writes to, so the logged length matches what was sent.
        requestBuilder()
                .Url(getUrl(uploadPath))
                .JsonArray(events)
                .Success(response -> LogUtils.logd(null, StringDecoder.decode("") + events.length()))
                .Fail(error -> LogUtils.loge(null, StringDecoder.decode("") + error.getMessage()))
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    /** Calls a report address as it is. */
    public void requestUrl(String url) {
        GETNetRequest.requestBuilder(mContext).Url(url).build().request();
    }
}
