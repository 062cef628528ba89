/*
 * Adapts a Baidu NativeResponse to the SDK's NativeAd. The getters pass the response's texts,
 * icon, pictures and brand straight through. doRegister hooks Baidu's interaction listener, so
 * Baidu's exposure and click reports become the base class's onShow and onClick. Nothing is
 * reported until doRegister has handed Baidu the container and click views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.telmeno.core.adcore.core.AdListener;

import java.util.List;

/**
 * A Baidu native (self-render) ad for the SDK's views: its texts and pictures, and its showing and clicks
 * as Baidu reports them once its views are registered.
 */
public class BaiduNativeAd extends NativeAd<NativeResponse> {
    /**
     * Kept for subclasses that build views, such as the video variant's VideoView.
     */
    protected final Context context;

    public BaiduNativeAd(Context context, NativeResponse ad, AdListener listener) {
        super(ad, listener);
        this.context = context;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adViewContainer, @NonNull List<View> clickViews) {
        // Baidu watches the container for exposure and the listed views for clicks; the two
        // callbacks only forward into the base class's show and click handling.
        ad.registerViewForInteraction(adViewContainer, clickViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                onShow();
            }

            @Override
            public void onAdClick() {
                onClick();
            }
        });
    }

    @Override
    public int getAdTagIcon() {
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public View getVideoView() {
        // The plain native ad has no video view; the video subclass overrides this.
        return null;
    }

    @Override
    public String getActionText() {
        return ad.getActButtonString();
    }

    @Override
    public String getDescription() {
        return ad.getDesc();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return ad.getMultiPicUrls();
    }

    @Override
    public String getAdSourceName() {
        return ad.getBrandName();
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public boolean isAppAd() {
        return ad.isNeedDownloadApp();
    }
}
