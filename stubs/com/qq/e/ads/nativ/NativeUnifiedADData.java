/*
 * Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): a self-render ad, titled with its
 * position id and not an app ad. Bound to its views it is seen; a click on one of its click views is its click.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.pi.AdData;

import java.util.List;

public class NativeUnifiedADData extends AdData {
    private NativeADEventListener eventListener;

    public NativeUnifiedADData(String posId) {
        super(posId);
    }

    public String getTitle() {
        return posId;
    }

    /**
     * Description, icon, image and button text are always null here; the SDK fills them from the
     * loaded ad.
     */
    public String getDesc() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public String getButtonText() {
        return null;
    }

    public boolean isAppAd() {
        return false;
    }

    /** The app details of an app ad; null for other ads. */
    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void setNativeAdEventListener(NativeADEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void bindAdToView(Context context, ViewGroup container, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> eventListener.onADClicked());
        }
        post(eventListener::onADExposed);
    }

    public void resume() {
    }

    public void destroy() {
    }
}
