/* Stand-in for Baidu's native (self-render) ad (see BaiduNativeManager). */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.HashMap;
import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getMultiPicUrls();

    String getActButtonString();

    String getBrandName();

    boolean isNeedDownloadApp();

    String getVideoUrl();

    int getStyleType();

    String getECPMLevel();

    void biddingSuccess(String ecpmLevel);

    void biddingFail(String winPrice, HashMap<String, Object> info);

    /** Shows the ad through these views: it is exposed now and clicked through any of the click views. */
    void registerViewForInteraction(View container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onADExposed();

        void onAdClick();
    }
}
