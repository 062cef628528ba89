/*
 * Adapts a plain AdListener to IAdListenerExt. The ten basic callbacks are forwarded one to one.
 * The three extended callbacks reach the delegate only when it also implements IAdListenerExt.
 * Otherwise a show failure falls back to the no-argument onAdShowFailed, and stimulate failures
 * and extra rewards are dropped. The second constructor argument is ignored.
 */
package unnamed;

import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.IAdListenerExt;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.bean.ExtraRewardInfo;

/**
 * Hands every callback on to the listener it wraps; subclasses override the callbacks they add work to.
 */
public class AdEventListener implements IAdListenerExt {
    /**
     * Every callback calls it directly, so a null delegate throws on the first event.
     */
    private final AdListener delegate;

    public AdEventListener(AdListener delegate, Object unused) {
        this.delegate = delegate;
    }

    @Override
    public void onAdLoaded() {
        delegate.onAdLoaded();
    }

    @Override
    public void onAdFailed(String msg) {
        delegate.onAdFailed(msg);
    }

    @Override
    public void onAdShowed() {
        delegate.onAdShowed();
    }

    @Override
    public void onAdShowFailed() {
        delegate.onAdShowFailed();
    }

    @Override
    public void onAdClicked() {
        delegate.onAdClicked();
    }

    @Override
    public void onAdClosed() {
        delegate.onAdClosed();
    }

    @Override
    public void onVideoFinish() {
        delegate.onVideoFinish();
    }

    @Override
    public void onSkippedVideo() {
        delegate.onSkippedVideo();
    }

    @Override
    public void onRewardFinish() {
        delegate.onRewardFinish();
    }

    @Override
    public void onStimulateSuccess() {
        delegate.onStimulateSuccess();
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        if (delegate instanceof IAdListenerExt) {
            ((IAdListenerExt) delegate).onAdShowFailed(errorInfo);
        } else {
            // The error details are lost here, but the delegate still learns that the show failed.
            delegate.onAdShowFailed();
        }
    }

    @Override
    public void onStimulateFail(ErrorInfo errorInfo) {
        // A plain AdListener has no counterpart for this event, so nothing is forwarded.
        if (delegate instanceof IAdListenerExt) {
            ((IAdListenerExt) delegate).onStimulateFail(errorInfo);
        }
    }

    @Override
    public void onAdExtraReward(ExtraRewardInfo extraRewardInfo) {
        if (delegate instanceof IAdListenerExt) {
            ((IAdListenerExt) delegate).onAdExtraReward(extraRewardInfo);
        }
    }
}
