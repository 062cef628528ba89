/*
 * Turns Wx login results into JSON replies for a CompletionHandlerWrapper. A failure is logged and
 * answered at once with a WxBindResult with success false, code -1 and the message. A success
 * hands the user info to WxBindManager to bind it to the account. When the bind result arrives, it
 * is serialized with fastjson and sent back.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.web.CompletionHandlerWrapper;

import unnamed.StringDecoder;

/**
 * 微信登录结果回调 微信绑定结果回调
 */
public class DefaultWxLoginListener implements IWxLoginResultCallback {

    private final CompletionHandlerWrapper callback;

    public DefaultWxLoginListener(CompletionHandlerWrapper callback) {
        this.callback = callback;
    }


    private void notifyResult(WxBindResult wxBindResult) {
        if (callback != null) {
            callback.complete(JSON.toJSONString(wxBindResult));
        }
    }

    @Override
    public void onLoginFail(String msg) {
        // A null tag makes LogUtils use its decoded fallback tag, and the line only appears while
        // logging is enabled.
        LogUtils.loge(null, StringDecoder.decode("") + msg);
        // With a null callback the failure is only logged, and no reply is built.
        if (callback != null) {
            WxBindResult wxBindResult = new WxBindResult();
            wxBindResult.setSuccess(false);
            wxBindResult.setCode(-1);
            wxBindResult.setMsg(msg);
            wxBindResult.setData(null);
            callback.complete(JSON.toJSONString(wxBindResult));
        }

    }

    /**
     * 处理微信登陆成功
     */
    @Override
    public void onLoginSuccess(WxUserInfo wxUserInfo) {
        // Ends without any reply when the module service has no Wx login callback; a null
        // wxUserInfo also ends with no reply.
        if (ModuleService.getService(IModuleSceneAdService.class).getWxLoginCallback() == null) {
            return;
        }
        if (wxUserInfo != null){
            WxBindManager.getInstance().bindWeChatInfoToAccount(wxUserInfo, wxBindResult -> notifyResult(wxBindResult));
        }
    }
}
