/* Stand-in for Baidu's native ad (see BaiduNativeManager): made from its placement id, without pictures. */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Unlike Baidu's SDK, whose fields come from the served ad, title and description are made from
 * the placement id, there is no icon or picture, and registration reports exposure at once.
 */
public class XAdNativeResponse implements NativeResponse {
    private final String placeId;
    private final int styleType;

    XAdNativeResponse(String placeId, int styleType) {
        this.placeId = placeId;
        this.styleType = styleType;
    }

    @Override
    public String getTitle() {
        return "Baidu ad " + placeId;
    }

    @Override
    public String getDesc() {
        return "Ad of placement " + placeId;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    @Override
    public String getActButtonString() {
        return "View";
    }

    @Override
    public String getBrandName() {
        return "Baidu";
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public String getVideoUrl() {
        return styleType == 37 ? "https://mobads.baidu.example/video/" + placeId + ".mp4" : null;
    }

    @Override
    public int getStyleType() {
        return styleType;
    }

    @Override
    public String getECPMLevel() {
        return placeId;
    }

    @Override
    public void biddingSuccess(String ecpmLevel) {
    }

    @Override
    public void biddingFail(String winPrice, HashMap<String, Object> info) {
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, AdInteractionListener listener) {
        listener.onADExposed();
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
    }

    /** The video is the stand-in's own address: nothing to fetch ahead. */
    public void preloadVideoMaterial() {
    }
}
