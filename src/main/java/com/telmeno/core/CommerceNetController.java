/*
 * Sends commerce requests with Volley through the base controller's request builder, each with
 * Method 1 and the caller's success and error listeners. Each public method builds a JSON object,
 * a JSON array or a null body, picks one path and resolves it through getUrl against the commerce
 * host and this controller's function name. The request is sent at once, and results reach the
 * caller only through the listeners.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class CommerceNetController extends BaseNetController {
    private static final String submitPath = StringDecoder.decode("");
    private static final String queryPath = StringDecoder.decode("");
    private static final String fetchPath = StringDecoder.decode("");
    private static final String batchPath = StringDecoder.decode("");
    /**
     * Protected, so only subclasses or classes in this package can create a controller.
     */
    protected CommerceNetController(Context context) {
        super(context);
    }

    public void fetch(Response.Listener<JSONObject> listener, Response.ErrorListener error){
        // Sends a null JSON body, as query does; the two calls differ only in path.
        requestBuilder()
                .Url(getUrl(fetchPath))
                .Json(null)
                .Success(listener)
                .Fail(error)
                .Method(1)
                .build().request();
    }

    public void submit(String headImgUrl, String nickname, String openId, String unionId, Response.Listener<JSONObject> listener, Response.ErrorListener error){

        JSONObject data = new JSONObject();
        // A JSONException from put is printed and swallowed, so the request is still sent with
        // whatever fields were added before the failure.
        try {
            data.put(StringDecoder.decode(""), headImgUrl);
            data.put(StringDecoder.decode(""), nickname);
            data.put(StringDecoder.decode(""), openId);
            data.put(StringDecoder.decode(""), unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestBuilder()
                .Url(getUrl(submitPath))
                .Json(data)
                .Success(listener)
                .Fail(error)
                .Method(1)
                .build().request();
    }

    /**
     * Each map entry becomes its own two-field object in the array, in the order of the map's
     * entrySet; an empty map sends an empty array.
     */
    public void submitBatch(Map<String, String> data, Response.Listener<JSONObject> listener, Response.ErrorListener error){
        JSONArray array  = new JSONArray();
        for (Map.Entry<String, String> entry : data.entrySet()){
            JSONObject item = new JSONObject();

            // A failing put leaves a partly filled item, which is still added to the array.
            try {
                item.put(StringDecoder.decode(""), entry.getKey());
                item.put(StringDecoder.decode(""), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(item);
        }
        requestBuilder()
                .Url(getUrl(batchPath))
                .JsonArray(array)
                .Success(listener)
                .Fail(error)
                .Method(1)
                .build().request();
    }

    public void query(Response.Listener<JSONObject> listener, Response.ErrorListener error){
        requestBuilder()
                .Url(getUrl(queryPath))
                .Json(null)
                .Success(listener)
                .Fail(error)
                .Method(1)
                .build().request();
    }
    @Override
    protected String getUrl(String path) {
        // Every request in this controller resolves its URL here, so changing the host or the
        // function name moves all four endpoints together.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), path);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
