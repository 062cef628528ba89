/*
 * Displays a native ad's first image in an image view that the caller owns and lays out; it adds
 * no views and ignores any video.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import unnamed.NativeAd;

/** Shows the ad's first image in a given image view. */
public class ImageBannerRender implements BannerRender {
    private final ImageView imageView;

    public ImageBannerRender(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        String url = BannerRender.firstImageUrl(nativeAd);
        // Without an image URL the view is left as it was, so an earlier ad's image stays shown.
        if (url != null) {
            // displayImage ties the request to the view, so the loader sets the bitmap itself
            // using the shared default options.
            ImageLoader.getInstance().displayImage(url, imageView, ImageOptionUtils.getDefaultOption());
        }
    }
}
