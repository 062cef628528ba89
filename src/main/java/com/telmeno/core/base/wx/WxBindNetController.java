package com.telmeno.core.base.wx;

import android.content.Context;

import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class WxBindNetController extends BaseNetController {


    private static final String wxBindPath = StringDecoder.decode("");

    protected WxBindNetController(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(String method) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), getFunName(), method);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    public void bindWx(String req1, String req2, String req3, String req4, Response.Listener<JSONObject> listener, Response.ErrorListener errListener) {

        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), req1);
            params.put(StringDecoder.decode(""), req2);
            params.put(StringDecoder.decode(""), req3);
            params.put(StringDecoder.decode(""), req4);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestBuilder().Url(getUrl(wxBindPath))
                .Json(params)
                .Success(listener)
                .Fail(errListener)
                // POST
                .Method(1)
                .build()
                .request();
    }

}
