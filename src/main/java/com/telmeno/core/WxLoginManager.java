/*
 * Holds the user's login state against the commerce backend and keeps at most one login fetch
 * queued through requestLogin. requestLogin queues listeners and starts a single fetch. Its
 * result, handled in completePendingRequests or failPendingRequests, updates device activation,
 * the bind flags, the clock and the stored ctime, and then notifies and clears every queued
 * listener. The WeChat login and refresh paths submit profile data and also replace loginResult
 * and save ctime. ctime and serverTime persist in MMKV and are reloaded by the constructor.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.deviceActivate.DeviceActivation;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import unnamed.StringDecoder;

public class WxLoginManager {
    private static final String mmkvId = StringDecoder.decode("");
    private static final String ctimeKey = StringDecoder.decode("");
    private static final String serverTimeKey = StringDecoder.decode("");
    /**
     * Listeners waiting on the shared login fetch. Copy-on-write, so iteration during notification
     * works on a snapshot.
     */
    private final List<Response.Listener<WxUserLoginResult>> successCallbacks;
    /**
     * A non-empty list in either queue means a fetch is pending. Both lists are cleared together
     * on success or failure.
     */
    private final List<Response.ErrorListener> errorCallbacks;
    private final CommerceNetController apiClient;
    /**
     * Cached login. Once it is set, requestLogin answers from it without a network call.
     */
    private WxUserLoginResult loginResult;
    /**
     * The WeChat paths only ever raise this flag; completePendingRequests can set it either way.
     */
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    /**
     * Creation time from the backend, persisted. 0 means nothing has been saved yet.
     */
    private long ctime;
    private long serverTime;

    /**
     * Reloads the persisted ctime and serverTime, so getServerTime returns a value before any
     * login.
     */
    public WxLoginManager(Context context) {
        apiClient = new CommerceNetController(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV kv = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        ctime = kv.decodeLong(StringDecoder.decode(""));
        serverTime = kv.decodeLong(StringDecoder.decode(""));
    }

    private void saveCtime(long time) {
        // A zero from the server never overwrites a saved value.
        if (time == 0L) {
            return;
        }
        this.ctime = time;
        MMKVUtils.mmkvWithID(mmkvId).encode(ctimeKey, this.ctime);
    }

    /**
     * Logs as an error, then forwards to the caller's listener if there is one.
     */
    private static void logErrorCallback(Response.ErrorListener callback, VolleyError error) {
        String errorMsg = StringDecoder.decode("") + error.getMessage();
        LogUtils.loge(StringDecoder.decode(""), errorMsg);
        if (callback != null) {
            callback.onErrorResponse(error);
        }
    }

    /**
     * Nothing is logged when callback is null.
     */
    private static void logWarnAndNotify(Response.Listener response, Response.ErrorListener callback, VolleyError error) {
        if (callback != null) {
            String errorMsg = StringDecoder.decode("") + error.getMessage();
            LogUtils.logw(StringDecoder.decode(""), errorMsg);
            callback.onErrorResponse(error);
        }
    }

    /**
     * Parses the WeChat login reply, caches it as loginResult and saves its ctime before notifying
     * the caller. The WeChat bind flag can only be raised here, never cleared.
     */
    private void handleLoginResponse(Response.Listener response, JSONObject json) {
        String msg = StringDecoder.decode("") + json;
        LogUtils.logi(StringDecoder.decode(""), msg);
        WxUserLoginResult result = JSON.parseObject(json.toString(), WxUserLoginResult.class);
        loginResult = result;
        saveCtime(result.getCtime());
        if (loginResult != null && loginResult.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        if (response != null) {
            response.onResponse(loginResult);
        }
    }

    private static void logError(VolleyError error) {
        String errorMsg = StringDecoder.decode("") + error.getMessage();
        LogUtils.loge(StringDecoder.decode(""), errorMsg);
    }

    /**
     * Same bookkeeping as handleLoginResponse, with no caller to notify.
     */
    private void handleRefreshResponse(JSONObject json) {
        String msg = StringDecoder.decode("") + json;
        LogUtils.logi(StringDecoder.decode(""), msg);
        WxUserLoginResult result = JSON.parseObject(json.toString(), WxUserLoginResult.class);
        loginResult = result;
        saveCtime(result.getCtime());
        if (loginResult != null && loginResult.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
    }

    /**
     * Parses a fresh result for the caller without touching loginResult or any flag.
     */
    private static void notifyLoginResponse(Response.Listener response, JSONObject json) {
        if (response != null) {
            response.onResponse(JSON.parseObject(json.toString(), WxUserLoginResult.class));
        }
    }

    /**
     * Ends the pending fetch with failure: marks the device not activated and calls every queued
     * error listener.
     */
    private void failPendingRequests(VolleyError error) {
        DeviceActivation.getInstance().setDeviceActivated(false);
        // The list is copied before clearing, so a listener that calls requestLogin again finds
        // empty queues and starts a new fetch instead of joining the finished one.
        List<Response.ErrorListener> callbacks = new ArrayList<>(errorCallbacks);
        successCallbacks.clear();
        errorCallbacks.clear();
        for (Response.ErrorListener callback : callbacks) {
            if (callback != null) {
                callback.onErrorResponse(error);
            }
        }
    }

    /**
     * Ends the pending fetch with success. If parsing gives null, listeners are still called, with
     * null, and activation, flags and time stay untouched.
     */
    private void completePendingRequests(JSONObject json) {
        loginResult = JSON.parseObject(json.toString(), WxUserLoginResult.class);
        if (loginResult != null) {
            DeviceActivation.getInstance().setDeviceActivated(true);
            bindWeixinFlag = loginResult.isBindWeixinFlag();
            bindAliFlag = loginResult.isBindAliFlag();
            TimeCompat.updateCurrentTime(loginResult.getCurrentTimeStamp());
            saveCtime(loginResult.getCtime());
            DeviceIdManager.getInstance().retryPendingUpload();
        }
        // With a non-null result, a listener that calls requestLogin again is answered straight
        // from loginResult.
        for (Response.Listener<WxUserLoginResult> response : successCallbacks) {
            if (response != null) {
                response.onResponse(loginResult);
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    /**
     * Falls back to ctime until a positive serverTime has been set. With both unset it returns 0.
     */
    public long getServerTime() {
        if (serverTime > 0L) {
            return serverTime;
        }
        return ctime;
    }

    /**
     * Three cases. A cached result answers at once. Queued listeners mean a fetch is in flight, so
     * the new ones just join it. Otherwise the listeners are queued and one fetch starts. Two
     * calls before the reply therefore give one fetch and two callbacks.
     */
    public void requestLogin(Response.Listener<WxUserLoginResult> response, Response.ErrorListener callback) {
        if (loginResult != null) {
            if (response != null) {
                response.onResponse(loginResult);
                return;
            }
            return;
        }
        if (!successCallbacks.isEmpty() || !errorCallbacks.isEmpty()) {
            if (response != null) {
                successCallbacks.add(response);
            }
            if (callback != null) {
                errorCallbacks.add(callback);
            }
            LogUtils.logi(null, StringDecoder.decode(""));
            return;
        }
        if (response != null) {
            successCallbacks.add(response);
        }
        if (callback != null) {
            errorCallbacks.add(callback);
        }
        // The method references route the single reply back through the shared queues.
        apiClient.fetch(this::completePendingRequests, this::failPendingRequests);
    }

    /**
     * A null wxResult fails at once with a local VolleyError. Missing user info sends an empty
     * nickname and an empty avatar URL.
     */
    public void loginWithWechat(WxLoginResult wxResult, Response.Listener<WxUserLoginResult> response, Response.ErrorListener callback) {
        if (wxResult == null) {
            if (callback != null) {
                callback.onErrorResponse(new VolleyError(StringDecoder.decode("")));
                return;
            }
            return;
        }
        WxLoginResult.UserInfo userInfo = wxResult.getUserInfo();
        String nickname = userInfo != null ? userInfo.getNickName() : "";
        String headImgUrl = userInfo != null ? userInfo.getIconUrl() : "";
        // Argument order is avatar URL, nickname, openId, unionId, the same as in refreshWxLogin.
        apiClient.submit(headImgUrl, nickname, wxResult.getOpenId(), wxResult.getUnionId(), (json) -> {
            this.handleLoginResponse(response, json);
        }, (error) -> {
            logErrorCallback(callback, error);
        });
    }

    /**
     * Local only: updates the cached result and the flag without a network call. Does nothing
     * before login or for an empty id.
     */
    public void bindAliUserId(String aliUserId) {
        if (!TextUtils.isEmpty(aliUserId) && loginResult != null) {
            loginResult.setAliUserId(aliUserId);
            loginResult.setBindAliFlag(true);
            bindAliFlag = true;
        }
    }

    /**
     * Needs a cached login. callback is called directly here, so it must be non-null when no login
     * is held. uuid is sent as the single parameter.
     */
    public void queryBindInfo(String uuid, Response.Listener<JSONObject> response, Response.ErrorListener callback) {
        if (loginResult == null) {
            callback.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), uuid);
        apiClient.submitBatch(params, response, callback);
    }

    /**
     * Skipped once bound to WeChat. Otherwise it resubmits the profile and replaces loginResult on
     * success, while errors are only logged.
     */
    public void refreshWxLogin(String headImgUrl, String nickname, String openId, String unionId) {
        if (bindWeixinFlag) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        apiClient.submit(headImgUrl, nickname, openId, unionId, (json) -> {
            this.handleRefreshResponse(json);
        }, WxLoginManager::logError);
    }

    public long getCtime() {
        return ctime;
    }

    /**
     * Ignores zero, like saveCtime, and persists the value so getServerTime prefers it after a
     * restart.
     */
    public void setServerTime(long time) {
        if (time == 0L) {
            return;
        }
        this.serverTime = time;
        MMKVUtils.mmkvWithID(mmkvId).encode(serverTimeKey, this.serverTime);
    }

    /**
     * Queries the backend on every call with no caching, and the result is not stored in
     * loginResult.
     */
    public void fetchUserInfo(Response.Listener<WxUserLoginResult> response, Response.ErrorListener callback) {
        apiClient.query((json) -> {
            WxLoginManager.notifyLoginResponse(response, json);
        }, (error) -> {
            logWarnAndNotify(response, callback, error);
        });
    }

    /**
     * Same precondition as queryBindInfo. version is sent as the single parameter.
     */
    public void queryAliBinding(String version, Response.Listener<JSONObject> response, Response.ErrorListener callback) {
        if (loginResult == null) {
            callback.onErrorResponse(new VolleyError(StringDecoder.decode("")));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), version);
        apiClient.submitBatch(params, response, callback);
    }

    public WxUserLoginResult getLoginResult() {
        return loginResult;
    }

    public boolean isBindAli() {
        return bindAliFlag;
    }

    public boolean isBindWeixin() {
        return bindWeixinFlag;
    }
}
