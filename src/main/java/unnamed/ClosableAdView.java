/*
 * Extends the banner view with a close button that subclasses supply. After the base class binds
 * an ad, the button is made visible and wired to a close handler. The handler detaches the ad's
 * root view, plus its parent when the parent's class name is one of four fixed names. It then
 * tells the dispatcher's listener that the ad was closed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telmeno.core.adcore.core.AdListener;

/**
 * 带关闭按钮的banner广告
 */

public abstract class ClosableAdView extends BannerAdView {

    public ClosableAdView(Context context, ViewGroup container) {
        super(context, container);
    }


    /**
     * Exceptions from either removal are swallowed, so onAdClosed still reaches the listener even
     * when detaching fails.
     */
    private void onCloseClick( final NativeAd<?> dispatcher, View v){
        // The parent is read before rootView is removed below, because after removal getParent
        // would no longer return it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            try{
                String cn = parent.getClass().getName();
                if(StringDecoder.decode("").equals(cn)
                        || StringDecoder.decode("").equals(cn)
                        || StringDecoder.decode("").equals(cn)
                        || StringDecoder.decode("").equals(cn)){
                    ViewUtils.removeFromParent(parent);
                }
            }catch (Exception exception){
                // ignore
            }
        }
        try{
            ViewUtils.removeFromParent(rootView);
        }catch (Exception exception){
            // ignore
        }
        // The dispatcher is never null here, because bindAd only installs this handler when it is
        // non-null.
        AdListener adListener = dispatcher.getListener();
        if(adListener != null){
            adListener.onAdClosed();
        }
    }

    /**
     * May return null, in which case bindAd leaves the ad without any close action.
     */
    public abstract View getCloseButton();

    @Override
    public void bindAd(final NativeAd<?> dispatcher) {
        super.bindAd(dispatcher);
        View close = getCloseButton();
        if(dispatcher != null && close != null) {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(v -> onCloseClick(dispatcher,v));
        }
    }
}
