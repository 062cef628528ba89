/*
 * Gives the Baidu native ad a video: a VideoView is made from the response's video URL on first
 * request, reused after that, and stopped on release.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.telmeno.core.adcore.core.AdListener;

/** A Baidu native video ad (style 37): the native ad, with its video playing in a video view. */
public class BaiduNativeVideoAd extends BaiduNativeAd {
    private VideoView videoView;

    public BaiduNativeVideoAd(Context context, NativeResponse ad, AdListener listener) {
        super(context, ad, listener);
    }

    @Override
    public View getVideoView() {
        // The view is created only once, so repeated calls return the same view. Playback starts
        // as soon as it is made, even before it is attached.
        if (videoView == null) {
            videoView = new VideoView(context);
            videoView.setVideoURI(Uri.parse(ad.getVideoUrl()));
            videoView.start();
        }
        return videoView;
    }

    @Override
    public void release() {
        if (videoView != null) {
            // Playback stops but the view is kept, so a later getVideoView returns the stopped
            // view rather than a new one.
            videoView.stopPlayback();
        }
    }
}
