/*
 * Turns a WeChat user's details into a bind request through WxBindNetController and reports the
 * outcome to a BindCallback as a WxBindResult. On success the server's JSON answer becomes the
 * result's data. On failure the code comes from StarbabaServerError when the error is one,
 * otherwise -1, and the message comes from the error.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.net.StarbabaServerError;

/**
 * Binds the WeChat user of a login to the app's account on the server.
 */
public class WxBindManager {
    private static final WxBindManager instance = new WxBindManager();

    public static WxBindManager getInstance() {
        return instance;
    }

    /**
     * The context comes from AdStatsReporter's application, so no activity is held. The four user
     * fields are passed unchecked, in icon, nickname, openId, unionId order.
     */
    public void bindWeChatInfoToAccount(WxUserInfo wxUserInfo, BindCallback callback) {
        new WxBindNetController(AdStatsReporter.getApplication()).bindWx(wxUserInfo.getIconUrl(),
                wxUserInfo.getNickName(), wxUserInfo.getOpenId(), wxUserInfo.getUnionId(), response -> {
                    WxBindResult result = new WxBindResult();
                    result.setSuccess(true);
                    // The response is re-parsed from its text into a fastjson object, so data
                    // serializes as plain JSON for the page.
                    result.setData(JSON.parseObject(response.toString()));
                    callback.onBindResult(result);
                }, error -> callback.onBindResult(failure(error)));
    }

    private static WxBindResult failure(VolleyError error) {
        WxBindResult result = new WxBindResult();
        result.setSuccess(false);
        // A server error carries its own code; any other Volley error, such as a timeout, gets -1.
        result.setCode(error instanceof StarbabaServerError ? ((StarbabaServerError) error).getErrorCode() : -1);
        result.setMsg(error.getMessage());
        return result;
    }

    public interface BindCallback {
        void onBindResult(WxBindResult wxBindResult);
    }
}
