/*
 * In-memory user state plus one network call: the WeChat user info and the attribution time are
 * plain fields set and read by other code, and updateUserCdid posts the CDID to the account
 * service. Nothing is persisted, so both fields fall back to null and 0 when the process restarts.
 */
package com.telmeno.core.base.services;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.net.NetRequest;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.services.base.IModuleService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class IUserService implements IModuleService {
    private WxUserLoginResult wxUserInfo;
    /**
     * Milliseconds; 0 until setUserAttributionTime runs.
     */
    private long userAttributionTime;

    @Override
    public void init(Application application) {
    }

    public WxUserLoginResult getWxUserInfo() {
        return wxUserInfo;
    }

    public void setWxUserInfo(WxUserLoginResult wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }

    /** When the user was attributed (ms); some ad values are reported only in the 24 h after it. */
    public long getUserAttributionTime() {
        return userAttributionTime;
    }

    public void setUserAttributionTime(long userAttributionTime) {
        this.userAttributionTime = userAttributionTime;
    }

    /** Sends the device's Shuzilm id (CDID) to the logged-in user's account. */
    public void updateUserCdid(String cdid, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject json = new JSONObject();
        // A null cdid leaves the key out, since JSONObject.put with a null value removes the name;
        // the request is still sent.
        try {
            json.put("cdid", cdid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The context comes from AdStatsReporter and the URL from the base host and the account
        // service name; the server's answer goes straight to the caller's listeners.
        NetRequest.requestBuilder(AdStatsReporter.getContext())
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), IServerFunName.ACCOUNT_SERVICE, StringDecoder.decode("")))
                .Json(json)
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
