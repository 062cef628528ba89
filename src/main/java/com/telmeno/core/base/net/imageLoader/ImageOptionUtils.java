/*
 * Configures the process-wide Universal Image Loader: init builds a configuration on the
 * application context with getDefaultOption as its default display options.
 */
package com.telmeno.core.base.net.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The SDK's Universal Image Loader set-up. */
public class ImageOptionUtils {

    /** Starts the image loader, once; the SDK's start calls it. */
    public static void init(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Skipped when already started, for instance by CommonWebViewActivity, which inits with
        // library defaults; whichever runs first wins, so these options apply only if this init
        // comes first.
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(getDefaultOption())
                    .build());
        }
    }

    /** Kept in memory and on disk, decoded in RGB 565. */
    public static DisplayImageOptions getDefaultOption() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
