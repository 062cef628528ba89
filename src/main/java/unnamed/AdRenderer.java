/*
 * A renderer owns a container view, binds a native ad into it, and takes display switches for
 * expansion, clickability and sound.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * Shows a native ad's data in a view: the loaders hand a {@link NativeAd} to one.
 */
public interface AdRenderer {

    <T extends ViewGroup> T getContainerView();

    void bindAd(NativeAd<?> nativeAd);

    void setExpanded(boolean expanded);

    void setClickable(boolean clickable);

    void setMuted(boolean muted);
}
