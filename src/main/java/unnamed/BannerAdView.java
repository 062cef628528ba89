/*
 * Abstract base for banner ad views: it inflates a layout chosen by the subclass, then bindAd
 * copies one NativeAd's texts, tag icon, action text and images into whichever child views the
 * subclass exposes. After that it hands the container and the click views back to the ad for
 * binding and click registration. Subclasses must supply the layout id, banner container, ad tag,
 * description and action views, while the other getters default to null and bindAd skips each null
 * view. Default texts from bindParams, and the shake flag and layout type, must be set before
 * bindAd to take effect.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.BannerRender;
import com.telmeno.core.adcore.ad.view.banner_render.ImageBannerRender;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BannerAdView implements AdRenderer {
    private boolean shakeEnabled;
    /**
     * Preferred default text, used when the ad has no title or description; filled by bindParams.
     */
    private String primaryText;
    /**
     * Used as default text only when primaryText is null or empty.
     */
    private String fallbackText;
    private Context appContext;
    protected ViewGroup rootView;
    /**
     * Read in bindAd: the value 51 selects the overlay shake layer when the subclass has no shake
     * container.
     */
    private int layoutType;
    /**
     * Set by initRender during construction; it stays null when the subclass has no render image
     * view, and bindAd then skips rendering.
     */
    protected BannerRender bannerRender;
    boolean muted;
    boolean expanded;
    protected boolean clickable;

    public BannerAdView(Context context, ViewGroup parentView) {
        // Only the application context is stored, while inflation below uses the passed context,
        // whose theme applies to the inflated views.
        this.appContext = context.getApplicationContext();
        // Inflated with attachToRoot false, so the parent only supplies layout params and the
        // caller must add rootView itself, which getContainerView returns. getLayoutId runs here,
        // before subclass field initializers, so overrides must not rely on subclass instance
        // fields.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        // Calls the overridable getRenderImageView while the subclass is still being constructed,
        // with the same limits as getLayoutId.
        initRender();
    }


    /**
     * Overlays the shake layer on the banner container's parent, sized and placed like the
     * container. It waits for a global layout pass because the measured size and x/y are still
     * zero before the container is laid out.
     */
    private void addShakeLayerOnLayout() {
        LogUtils.logd(null, StringDecoder.decode(""));
        final ViewGroup container = getBannerContainer();
        ViewTreeObserver vto = container.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = container.getViewTreeObserver();
                // Removed on the first callback so the overlay is added once, not on every later
                // layout pass.
                observer.removeOnGlobalLayoutListener(this);
                // The cast requires the container's parent to be a ViewGroup; the layer is added
                // last to that parent, so it draws above the container.
                ViewGroup decorView = (ViewGroup)container.getParent();
                View customShakeLayer = LayoutInflater.from(container.getContext()).inflate(R.layout.ssdk_layout_shake_layer, decorView, false);
                decorView.addView(customShakeLayer, new ViewGroup.LayoutParams(container.getMeasuredWidth(),container.getMeasuredHeight()));
                // Copying the container's x and y within the same parent puts the layer exactly
                // over it.
                customShakeLayer.setX(container.getX());
                customShakeLayer.setY(container.getY());
            }});

    }


    /**
     * Returns the ad's title, or getDefaultText when the title is null or empty; the result is
     * still null when no params were bound.
     */
    private String resolveTitle(NativeAd<?> adWrapper2) {
        String default_text = getDefaultText();
        String title = adWrapper2.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = default_text;
        }
        return title;
    }

    private String getDefaultText() {
        // primaryText wins unless it is null or empty; otherwise fallbackText, which may itself be
        // null.
        return !TextUtils.isEmpty(primaryText) ? primaryText : fallbackText;
    }

    private String resolveDescription(NativeAd<?> adWrapper2) {
        String default_text = getDefaultText();
        String description = adWrapper2.getDescription();
        if (TextUtils.isEmpty(description)) {
            description = default_text;
        }
        return description;
    }

    public void setLayoutType(int moduleType) {
        this.layoutType = moduleType;
    }

    protected void setBannerRender(BannerRender bannerRender) {
        this.bannerRender = bannerRender;
    }

    /**
     * A null or empty map leaves earlier texts untouched; otherwise both texts are replaced, with
     * null when a key is absent.
     */
    public void bindParams(Map<String, String> mapParams) {
        if (mapParams != null && mapParams.size() > 0) {
            primaryText = mapParams.get(StringDecoder.decode(""));
            fallbackText = mapParams.get(StringDecoder.decode(""));
            String msg = StringDecoder.decode("") + primaryText + StringDecoder.decode("") + fallbackText;
            LogUtils.logd(StringDecoder.decode(""), msg);
        }

    }

    public void setShakeEnabled(boolean enabled) {
        shakeEnabled = enabled;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public <T extends ViewGroup> T getContainerView() {
        return (T) rootView;
    }

    @Override
    public void bindAd(NativeAd<?> adWrapper2) {
        LogUtils.logi(null, StringDecoder.decode(""));
        // A null ad is ignored and the views keep whatever they showed before.
        if (adWrapper2 == null) return;
        TextView textSubTitle = getDescriptionView();
        if (textSubTitle != null) {
            String description = resolveDescription(adWrapper2);
            textSubTitle.setText(description);
        }

        TextView textView = getTitleView();
        if (textView != null) {
            // The title view shows the ad id and is hidden with GONE when the id is empty.
            String adId = adWrapper2.getAdId();
            if (TextUtils.isEmpty(adId)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText( adId);
            }
        }

        // Tag icon order: a nonzero drawable resource first, then an image loaded from
        // getAdDetail, otherwise the tag view is hidden.
        if (adWrapper2.getAdTagIcon() != 0) {
            ImageView adChoiceIconView = getAdTagView();
            if (adChoiceIconView != null) {
                adChoiceIconView.setImageResource(adWrapper2.getAdTagIcon());
            }
            ViewUtils.show(adChoiceIconView);
        } else if (!TextUtils.isEmpty(adWrapper2.getAdDetail())) {
            ImageView adChoiceIconView = getAdTagView();
            if (adChoiceIconView != null) {
                ImageLoader.getInstance().displayImage(adWrapper2.getAdDetail(),
                    adChoiceIconView, ImageOptionUtils.getDefaultOption());
            }
            ViewUtils.show(adChoiceIconView);
        } else {
            ImageView adChoiceIconView = getAdTagView();
            ViewUtils.hide(adChoiceIconView);
        }

        TextView buttonTextView = getActionTextView();
        if (buttonTextView != null) {
            buttonTextView.setText(adWrapper2.getActionText());
        }

        TextView textTitle = getSubtitleView();
        if (textTitle != null) {
            String title = resolveTitle(adWrapper2);
            textTitle.setText(title);
        }

        if (bannerRender != null) {
            bannerRender.render(adWrapper2);
        }

        // With shake enabled, the layer is inflated into the subclass's shake container if one
        // exists; without one, only layout type 51 gets the overlay from addShakeLayerOnLayout.
        if (shakeEnabled) {
            ViewGroup shakeContainerView = getShakeContainer();
            if (shakeContainerView != null) {
                LayoutInflater.from(shakeContainerView.getContext()).inflate(R.layout.ssdk_layout_shake_layer, shakeContainerView, true);
            } else {
                if (layoutType == 51) {
                    //需要在父层添加摇一摇view
                    addShakeLayerOnLayout();
                }
            }
        }


        ImageView iconView = getIconView();
        if (iconView != null) {
            // Example: with no icon URL and image URLs [a, b], the icon shows a; with neither, the
            // view turns INVISIBLE and keeps its space in the layout.
            String iconUrl = adWrapper2.getIconUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                List<String> urls = adWrapper2.getImageUrls();
                if (urls != null && urls.size() > 0) {
                    iconUrl = urls.get(0);
                }
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(iconUrl, iconView, ImageOptionUtils.getDefaultOption());
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
        }
        ViewGroup adContainer = getBannerContainer();
        // Stores the layout id and this renderer on the container under fixed tag ids so they can
        // be read back from the view.
        adContainer.setTag(R.id.tag_layout_id, getLayoutId());
        adContainer.setTag(R.id.tag_native_render, this);

        List<View> clickViews = collectClickViews();
        ViewGroup adControl = getContainerView();

        // These three calls come last, after every view is filled, so the ad binds and registers
        // clicks on fully populated views.
        adWrapper2.setStyle(this);
        adWrapper2.bindView(adContainer, adControl);
        adWrapper2.registerViews(adContainer, clickViews);
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }


    protected void addIfNotNull(List<View> array, View view) {
        if (view != null) {
            array.add(view);
        }
    }

    /**
     * Order is action, container, icon, description, subtitle, extra click view; null getters are
     * skipped, so the list can be shorter than six.
     */
    protected List<View> collectClickViews() {
        List<View> array = new ArrayList<>();
        addIfNotNull(array, getActionTextView());
        addIfNotNull(array, getBannerContainer());
        addIfNotNull(array, getIconView());
        addIfNotNull(array, getDescriptionView());
        addIfNotNull(array, getSubtitleView());
        addIfNotNull(array, getClickView());
        return array;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Called from the constructor; an override can install a different render through
     * setBannerRender.
     */
    protected void initRender() {
        ImageView renderImageView = getRenderImageView();
        if (renderImageView != null) {
            setBannerRender(new ImageBannerRender(renderImageView));
        }
    }

    public abstract int getLayoutId();

    public abstract ViewGroup getBannerContainer();

    public abstract ImageView getAdTagView();

    public abstract TextView getDescriptionView();

    public abstract TextView getActionTextView();

    /**
     * Optional views default to null; subclasses override the ones their layout has, and bindAd
     * skips the rest.
     */
    protected TextView getTitleView() {
        return null;
    }

    public TextView getSubtitleView() {
        return null;
    }

    public View getClickView() {
        return null;
    }

    public ImageView getRenderImageView() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    @Nullable
    public ViewGroup getShakeContainer() {
        return null;
    }
}
