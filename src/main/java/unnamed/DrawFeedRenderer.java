/*
 * bindAd builds a fresh root on every call, from the layout id when one is set or else a plain
 * FrameLayout. It puts the ad's video view in first, adds a bottom title, and registers the whole
 * root for clicks unless clicking was turned off. Setters must run before bindAd to take effect.
 * getContainerView returns the root from the last bind, or null before any bind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;

/**
 * Renders a draw (full-screen vertical video) feed ad: its video fills the view, its title at the bottom (the
 * render config's text when it has none); a caller's layout, when given, is the view the video goes into.
 */
public class DrawFeedRenderer implements AdRenderer {
    private final Context context;
    private final ViewGroup container;
    private Map<String, String> renderConfig;
    /**
     * 0 means no layout; any other value is inflated against the container without being attached
     * to it.
     */
    private int layoutId;
    private ViewGroup rootView;
    private boolean clickable = true;

    public DrawFeedRenderer(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void setRenderConfig(Map<String, String> renderConfig) {
        this.renderConfig = renderConfig;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public <T extends ViewGroup> T getContainerView() {
        // Unchecked cast: the caller picks the type, and a mismatch fails only where the result is
        // used.
        return (T) rootView;
    }

    @Override
    public void bindAd(NativeAd<?> nativeAd) {
        rootView = layoutId != 0 ? (ViewGroup) LayoutInflater.from(context).inflate(layoutId, container, false)
                : new FrameLayout(context);
        View video = nativeAd.getVideoView();
        // The video may still sit in the root of an earlier bind, and a view can have only one
        // parent.
        ViewUtils.removeFromParent(video);
        // Index 0 keeps the video beneath anything the layout already holds and beneath the title
        // added after it.
        rootView.addView(video, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        String text = nativeAd.getTitle();
        // The config's text is used only when the ad's title is empty and a config is set;
        // otherwise the ad's title is shown, even when empty.
        title.setText(TextUtils.isEmpty(text) && renderConfig != null ? renderConfig.get(StringDecoder.decode("")) : text);
        rootView.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        nativeAd.setStyle(this);
        if (clickable) {
            // The root is both the container and its only click view, so a tap anywhere on the ad
            // counts.
            nativeAd.registerViews(rootView, Collections.singletonList(rootView));
        }
    }

    /** The video fills the view whatever the size. */
    @Override
    public void setExpanded(boolean expanded) {
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /** The video's sound is the SDK's, as the slot asked. */
    @Override
    public void setMuted(boolean muted) {
    }
}
