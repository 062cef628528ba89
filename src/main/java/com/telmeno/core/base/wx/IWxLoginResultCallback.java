/*
 * Receives either a failure message or, on success, the WeChat user's ids and profile.
 */
package com.telmeno.core.base.wx;

/**
 * Told how a WeChat login ended.
 */
public interface IWxLoginResultCallback {

    void onLoginFail(String msg);

    void onLoginSuccess(WxUserInfo wxUserInfo);
}
