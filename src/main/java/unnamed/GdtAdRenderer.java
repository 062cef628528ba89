/*
 * Decorator that forwards every call to the wrapped renderer without change: container lookup, ad
 * binding, expansion, clickability and muting. GdtAdLoaderBase.wrapRenderer creates it for each
 * renderer handed to a GDT loader.
 */
package unnamed;

import android.view.ViewGroup;

/** The view a GDT native ad is shown in: the wrapped renderer, as the GDT loaders hand it on. */
public class GdtAdRenderer implements AdRenderer {
    private final AdRenderer renderer;

    public GdtAdRenderer(AdRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public <T extends ViewGroup> T getContainerView() {
        return renderer.getContainerView();
    }

    @Override
    public void bindAd(NativeAd<?> nativeAd) {
        renderer.bindAd(nativeAd);
    }

    @Override
    public void setExpanded(boolean expanded) {
        renderer.setExpanded(expanded);
    }

    @Override
    public void setClickable(boolean clickable) {
        renderer.setClickable(clickable);
    }

    @Override
    public void setMuted(boolean muted) {
        renderer.setMuted(muted);
    }
}
