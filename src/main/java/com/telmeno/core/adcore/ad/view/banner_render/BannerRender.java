/*
 * Sets the contract for putting a native ad's media into a view, with a shared helper that picks
 * the image URL both renderers use.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import java.util.List;

import unnamed.NativeAd;

/** Puts a native ad's picture into a banner view. */
public interface BannerRender {

    void render(NativeAd<?> nativeAd);

    /** The ad's first image, or null when it has none. */
    static String firstImageUrl(NativeAd<?> nativeAd) {
        List<String> urls = nativeAd.getImageUrls();
        // Only the first entry counts; a null or empty list gives null.
        return urls != null && !urls.isEmpty() ? urls.get(0) : null;
    }
}
