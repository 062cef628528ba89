/*
 * Sends a stage label and a scene as a JSON POST to a reporting endpoint. getUrl builds the
 * address from a host picked by the net mode reported by IModuleSceneAdService, the controller's
 * function name and the API path. Both the response and any error are ignored.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatReportController extends BaseNetController {

    protected StatReportController(Context context) {
        super(context);
    }

    private String getApiHost() {
        String host = StringDecoder.decode("");
        // The service is dereferenced without a null check. Net mode 0 selects the other host, and
        // any other mode keeps the default.
        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        int envMode = service.getNetMode();
        if (envMode == 0) {
            host = StringDecoder.decode("");
        }
        return host;
    }

    public void reportEvent(String scene, int stage) {
        JSONObject payload = new JSONObject();
        String stageKey = StringDecoder.decode("");
        try {
            // EventReporter.getModeLabel turns the numeric stage into the label that is sent.
            payload.put(stageKey, EventReporter.getModeLabel(stage));
            payload.put(StringDecoder.decode(""), scene);
        } catch (JSONException e) {
            // A JSON failure is only printed. The request still goes out with whatever keys were
            // already added.
            e.printStackTrace();
        }
        String urlPath = StringDecoder.decode("");
        String url = getUrl(urlPath);
        SecurityNetRequest request = (SecurityNetRequest) SecurityNetRequest.requestBuilder(mContext)
                .Url(url)
                .Json(payload)
                .Method(1)
                .Success(new Response.Listener<JSONObject>() {
                    // Empty listeners mean there is no retry and no handling of the result.
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
                .build();
        request.request();
    }

    @Override
    protected String getUrl(String api) {
        String host = getApiHost();
        String apiName = getFunName();
        return NetSeverUtils.getUrl(host, apiName, api);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
