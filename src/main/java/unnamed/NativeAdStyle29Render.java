/*
 * Binds the views of one native ad layout, style 29, by resource id, and fills in app details:
 * author, version, and permission and policy links. The overridden getters hand the layout's views
 * to the base view class, and collectClickViews gathers the clickable ones. initRender attaches an
 * AdvancedBannerRender to the banner container. Lookups run on every call, and an id missing from
 * the layout gives null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;

import java.util.ArrayList;
import java.util.List;

public class NativeAdStyle29Render extends ClosableAdView {
    public NativeAdStyle29Render(Context context, ViewGroup adView){
        super(context ,adView);
    }

    public View getAuthorNameView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_app_author_name);
    }

    public View getAppVersionNameView() {
        return rootView.findViewById(R.id.sceneadsdk_app_version_name);
    }

    public void setAuthorName(String name){
        // A null or empty name, or a layout without the author view, leaves the view unchanged.
        if(getAuthorNameView() != null && !StringUtils.isEmpty(name)){
            ((TextView) getAuthorNameView()).setText(name);
        }
    }

    public void setPermissionsUrl(String url) {
        // The link appears only for a non-empty url, and the permissions button must then exist in
        // the layout. A click routes through RouteHelper with the url placed between two fixed
        // strings.
        if (!StringUtils.isEmpty(url)) {
            TextView permissionsButton = rootView.findViewById(R.id.sceneadsdk_default_ad_app_permissions);
            permissionsButton.setText(StringDecoder.decode(""));
            permissionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteHelper.dispatchRoute(rootView.getContext(), StringDecoder.decode("") + url + StringDecoder.decode(""));
                }
            });
        }
    }

    public void setPolicyUrl(final String url) {
        // Works like setPermissionsUrl but on the policy button; the final url is captured by the
        // click listener.
        if (!StringUtils.isEmpty(url)) {
            TextView policyButton = rootView.findViewById(R.id.sceneadsdk_default_ad_app_policy);
            policyButton.setText(StringDecoder.decode(""));
            policyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteHelper.dispatchRoute(rootView.getContext(), StringDecoder.decode("") + url + StringDecoder.decode(""));
                }
            });
        }
    }

    public void setAppVersionName(String version){
        // A null or empty version, or a layout without the version view, leaves the view
        // unchanged.
        if(getAppVersionNameView() != null && !StringUtils.isEmpty(version)){
            ((TextView) getAppVersionNameView()).setText(version);
        }
    }

    @NonNull
    @Override
    public View getClickView() {
        // Because the click view is the action button, collectClickViews passes that button in
        // twice, once through getActionTextView and once through getClickView.
        return getActionTextView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_native_ad_style_29;
    }

    @Override
    public TextView getActionTextView() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }


    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getSubtitleView() {
        return rootView.findViewById(R.id.ad_subtitle);
    }

    @Override
    protected List<View> collectClickViews() {
        // Each candidate view, some of which may be null when the layout lacks them, is passed
        // through addIfNotNull, so the action button, banner area, icon, title, subtitle, version
        // and author can all take clicks.
        List<View> clickViews = new ArrayList<>();
        addIfNotNull(clickViews,getActionTextView());
        addIfNotNull(clickViews,getBannerContainer());
        addIfNotNull(clickViews,getIconView());
        addIfNotNull(clickViews,getDescriptionView());
        addIfNotNull(clickViews,getSubtitleView());
        addIfNotNull(clickViews,getClickView());
        addIfNotNull(clickViews,getAppVersionNameView());
        addIfNotNull(clickViews,getAuthorNameView());
        return clickViews;
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        // Nullable because the layout may not contain the shake group.
        return rootView.findViewById(R.id.fl_shake_group);
    }
    @Override
    protected void initRender() {
        // The banner render is built on getBannerContainer, so that container is looked up at the
        // moment initRender runs.
        setBannerRender(new AdvancedBannerRender(getBannerContainer()));
    }

    @Override
    public ImageView getRenderImageView() {
        // This style has no separate render image view.
        return null;
    }

}
