/*
 * Posts a single blackBox value as a JSON body to a path under the common commerce service, and
 * hands the server's JSON answer or error to the caller's listeners. The base controller builds
 * the request and resolves the URL from getFunName and the path.
 */
package com.telmeno.core.deviceActivate.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/** Sends the device fingerprint (Tongdun's black box) for the black-package check. */
public class BlackPkgNetController extends BaseNetController {
    /**
     * Decoded once when the class loads and shared by every instance.
     */
    private static final String blackPkgPath = StringDecoder.decode("");

    public BlackPkgNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return IServerFunName.COMMERCE_COMMON_SERVICE;
    }

    public void requestBlackPkg(String blackBox, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        // A JSONException here would leave the body without blackBox, yet the request is still
        // sent.
        try {
            json.put("blackBox", blackBox);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built and sent in one chain. Success and failure reach only the listeners passed in.
        requestBuilder()
                .Url(getUrl(blackPkgPath))
                .Json(json)
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
