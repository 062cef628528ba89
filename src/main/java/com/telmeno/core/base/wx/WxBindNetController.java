/*
 * Sends a POST that binds Wx account details for the current user. The URL joins the commerce host
 * from NetSeverUtils, the decoded function name from getFunName and a decoded bind path. The body
 * is a JSON object with four decoded keys, holding the icon URL, nickname, openId and unionId.
 * Results go straight to the caller's Volley listeners through BaseNetController's request
 * builder.
 */
package com.telmeno.core.base.wx;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class WxBindNetController extends BaseNetController {


    private static final String wxBindPath = StringDecoder.decode("");

    /**
     * The constructor is protected, so instances come from this package or a subclass.
     */
    protected WxBindNetController(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(String path) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), path);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    public void bindWx(String iconUrl, String nickName, String openId, String unionId, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {

        JSONObject params = new JSONObject();
        // org.json's put removes the key instead of storing it when the value is null, so a null
        // argument is left out of the body.
        try {
            params.put(StringDecoder.decode(""), iconUrl);
            params.put(StringDecoder.decode(""), nickName);
            params.put(StringDecoder.decode(""), openId);
            params.put(StringDecoder.decode(""), unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is sent as a POST with the JSON object as its body; success and failure go
        // straight to the given listener and errListener.
        requestBuilder().Url(getUrl(wxBindPath))
                .Json(params)
                .Success(listener)
                .Fail(errListener)
                // POST
                .Method(Request.Method.POST)
                .build()
                .request();
    }

}
