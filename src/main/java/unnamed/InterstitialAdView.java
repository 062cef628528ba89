/*
 * Abstract native interstitial built on ClosableAdView: initRender puts an AdvancedBannerRender
 * over the banner container. After the base binding, bindAd runs a countdown for style type 1 that
 * keeps the close button hidden until the countdown ends. Subclasses supply the style type and the
 * countdown object, which bindCountdown passes in through setCountdown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmeno.core.TextCountdown;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

/**
 * Native interstitial: the ad's image in the banner container and, in style 1, a countdown before the close button shows.
 */
public abstract class InterstitialAdView extends ClosableAdView {
    private static final int COUNTDOWN_SECONDS = 3;
    /**
     * bindCountdown must assign this field, because bindAd calls start on it straight after
     * bindCountdown returns.
     */
    private TextCountdown countdown;

    public InterstitialAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public abstract TextView getCountdownView();

    protected abstract int getStyleType();

    /** Makes the countdown with {@link #setCountdown(TextCountdown)}. */
    protected abstract void bindCountdown();

    protected void setCountdown(TextCountdown countdown) {
        this.countdown = countdown;
    }

    @Override
    protected void initRender() {
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }

    @Override
    public void bindAd(NativeAd<?> nativeAd) {
        super.bindAd(nativeAd);
        if (getStyleType() == 1) {
            bindCountdown();
            final View close = getCloseButton();
            ViewUtils.hide(close);
            // The close button is hidden first and shown again only from the countdown's
            // completion callback, three seconds later.
            countdown.start(COUNTDOWN_SECONDS, () -> ViewUtils.show(close));
        }
    }
}
