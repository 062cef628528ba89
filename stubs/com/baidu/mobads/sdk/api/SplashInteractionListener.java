/* Stand-in for Baidu's splash callbacks (see BaiduNativeManager). */
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onAdDismissed();

    void onAdFailed(String message);

    void onAdClick();

    void onAdCacheSuccess();

    void onADLoaded();

    void onAdPresent();

    void onAdCacheFailed();

    void onLpClosed();
}
