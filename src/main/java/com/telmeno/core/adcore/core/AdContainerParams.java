/*
 * Carries a caller's display options for one ad show. The container is fixed at construction. The
 * tag, render texts, layout and click-eye switch are optional and set afterwards; left unset they
 * stay null, null, 0 and false.
 */
package com.telmeno.core.adcore.core;

import android.view.ViewGroup;

import java.util.Map;

/** Where the caller wants the ad shown. */
public class AdContainerParams {
    /**
     * Final, so a show's target container cannot change after construction.
     */
    private final ViewGroup container;

    public AdContainerParams(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    private String showTag;
    /**
     * Held by reference as passed; null when the caller gave none.
     */
    private Map<String, String> renderConfig;
    private int layoutId;
    /**
     * False unless the caller turns it on, so the splash shrink is off by default.
     */
    private boolean clickEyeEnabled;

    /** The caller's tag of the show, for the show's bookkeeping. */
    public String getShowTag() {
        return showTag;
    }

    public void setShowTag(String showTag) {
        this.showTag = showTag;
    }

    /** The texts a native ad's renderer shows where the ad has none (see BannerAdView.bindParams). */
    public Map<String, String> getRenderConfig() {
        return renderConfig;
    }

    public void setRenderConfig(Map<String, String> renderConfig) {
        this.renderConfig = renderConfig;
    }

    /** The caller's layout for a native ad's renderer, or 0. */
    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /** Whether a splash ad may shrink into a small window when it ends. */
    public boolean isClickEyeEnabled() {
        return clickEyeEnabled;
    }

    public void setClickEyeEnabled(boolean clickEyeEnabled) {
        this.clickEyeEnabled = clickEyeEnabled;
    }
}
