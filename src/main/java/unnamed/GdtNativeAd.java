/*
 * Adapts a GDT NativeUnifiedADData to the NativeAd model that renderers read. Text, icon and image
 * getters read straight from the SDK object. doRegister attaches an event listener and binds the
 * container and click views, so GDT's exposure and click callbacks reach onShow and onClick only
 * after registration.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;

import java.util.Collections;
import java.util.List;

/**
 * A GDT self-render ad, as the renderers show it. GDT draws its own ad mark on the bound views, so it has no ad
 * tag icon; it plays its video itself, so it has no video view.
 */
public class GdtNativeAd extends NativeAd<NativeUnifiedADData> {
    private final String sourceType;

    public GdtNativeAd(NativeUnifiedADData ad, AdContainerParams params, String sourceType, String placementId, AdListener listener) {
        super(ad, listener);
        // Only the source type is kept; it is what getAdSourceName reports to the renderers.
        this.sourceType = sourceType;
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adViewContainer, @NonNull List<View> clickViews) {
        // The listener is set before binding, so that callbacks fired by the bound views already
        // have somewhere to go.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onShow();
            }

            @Override
            public void onADClicked() {
                onClick();
            }
        });
        ad.bindAdToView(adViewContainer.getContext(), adViewContainer, clickViews);
    }

    @Override
    public int getAdTagIcon() {
        return 0;
    }

    @Override
    public void release() {
        // Destroys the SDK object, so this wrapper must not be used after release.
        ad.destroy();
    }

    @Override
    public View getVideoView() {
        return null;
    }

    @Override
    public String getActionText() {
        return ad.getButtonText();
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
        // Yields an empty list when the SDK gives no image URL, and otherwise a single-element
        // list.
        return ad.getImgUrl() == null ? Collections.emptyList() : Collections.singletonList(ad.getImgUrl());
    }

    @Override
    public String getAdSourceName() {
        return sourceType;
    }

    @Override
    public String getTitle() {
        return ad.getTitle();
    }

    @Override
    public boolean isAppAd() {
        return ad.isAppAd();
    }
}
