package unnamed;

import android.view.ViewGroup;

/**
 * Shows a native ad's data in a view: the loaders hand a {@link NativeAdWrapper2} to one.
 */
public interface AdRenderer {

    <T extends ViewGroup> T getContainerView();

    void bindAd(NativeAdWrapper2<?> nativeAd);

    void setExpanded(boolean expanded);

    void setClickable(boolean clickable);

    void setMuted(boolean muted);
}
