/*
 * Renders a native ad into a container that it treats as its own. Everything in the container is
 * removed first, then either the ad's video view or a new image view is added to fill it. The
 * image loads asynchronously through the shared image loader and reaches the image view through
 * onBitmapLoaded, which a subclass can override to change how the bitmap is applied.
 */
package com.telmeno.core.adcore.ad.view.banner_render;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import unnamed.NativeAd;
import unnamed.ViewUtils;

/**
 * Fills a container with the ad's video view or, without one, an image view showing its first image.
 * Image mode 1 shows the whole image (fit centre); otherwise it fills the container (centre crop).
 */
public class AdvancedBannerRender implements BannerRender {
    private final ViewGroup container;
    /**
     * 0 by default, which gives centre crop; only the value 1 selects fit centre.
     */
    private int imageMode;

    public AdvancedBannerRender(ViewGroup container) {
        this.container = container;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    @Override
    public void render(NativeAd<?> nativeAd) {
        // Cleared even when the ad has neither video nor image, so in that case the container is
        // left empty.
        container.removeAllViews();
        View videoView = nativeAd.getVideoView();
        if (videoView != null) {
            // The video view may still sit in a parent from an earlier render, and Android refuses
            // to add a view that already has a parent.
            ViewUtils.removeFromParent(videoView);
            container.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        String url = BannerRender.firstImageUrl(nativeAd);
        if (url == null) {
            return;
        }
        final ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(imageMode == 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // loadImage hands the bitmap to a callback instead of setting it on a view; the simple
        // listener ignores failures and cancellations, which leaves the image view empty.
        ImageLoader.getInstance().loadImage(url, ImageOptionUtils.getDefaultOption(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onBitmapLoaded(loadedImage, imageView);
            }
        });
    }

    /**
     * Called once the image has loaded; override to process the bitmap before or instead of
     * setting it.
     */
    protected void onBitmapLoaded(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
