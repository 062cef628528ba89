/*
 * Adapts a KsNativeAd to the common NativeAd interface, with getters that map the SDK ad's fields.
 * doRegister hands the views to registerViewForInteraction so the SDK's click and show callbacks
 * reach onClick and onShow. prepareView registers the whole standard view only when a reflection
 * lookup for a (ViewGroup, List) method declared on NativeAd fails. getImageUrls builds its list
 * once and then returns the cached copy.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.kuaishoucore.R;

import java.util.ArrayList;
import java.util.List;

public class KuaishouNativeAd extends NativeAd<KsNativeAd> {
    public KuaishouNativeAd(KsNativeAd ksResultData, AdListener listener) {
        super(ksResultData, listener);
    }

    @Override
    public void release() {

    }

    @Override
    protected void prepareView(@NonNull ViewGroup adPortal, @NonNull View standardView) {
        boolean overrided = false;
        try{
            // getDeclaredMethod throws NoSuchMethodException when NativeAd itself declares no
            // method with that name and parameters. When the method is found, prepareView
            // registers nothing.
            NativeAd.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            overrided = true;
        }catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!overrided) {
            LogUtils.logw(null, StringDecoder.decode(""));
            List<View> views = new ArrayList<>();
            views.add(standardView);
            // The fallback registers the single standard view as the only interactive view.
            doRegister(adPortal,views);
        }
    }

    @Override
    protected void doRegister(@NonNull ViewGroup adPortal, @NonNull List<View> featureViewsinStandardView) {
        // Nothing is registered when the ad is missing or the view list is null or empty.
        if ( ad != null && featureViewsinStandardView != null && featureViewsinStandardView.size() > 0) {

            // Without a portal, the first view is used if it is a ViewGroup, otherwise its parent.
            // A detached view that is not a group leaves the portal null.
            if (adPortal == null) {
                View view = featureViewsinStandardView.get(0);
                if (view instanceof ViewGroup)
                    adPortal = (ViewGroup)view;
                else if (view.getParent() != null)
                    adPortal = (ViewGroup)view.getParent();
                else
                    adPortal = null;
            }
            ad.registerViewForInteraction(adPortal, featureViewsinStandardView, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    onClick();
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    onShow();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    // Returning false tells the SDK that this code did not handle the download
                    // dialog.
                    return false;
                }
            });
        }
    }

    @Override
    public int getAdTagIcon() {
        return R.drawable.sceneadsdk_kuaishow_ks_ad_tag;
    }

    @Override
    public View getVideoView() {
        KSAdVideoPlayConfigImpl config = new KSAdVideoPlayConfigImpl();
        // The video view starts muted.
        config.setVideoSoundEnable(false);
        return ad.getVideoView(AdStatsReporter.getContext(), config);
    }

    @Override
    public String getActionText() {
        String text = ad.getActionDescription();
        // A null or empty action description is replaced by a fixed default text.
        return TextUtils.isEmpty(text)?StringDecoder.decode(""):text;
    }

    @Override
    public String getDescription() {
        return ad.getAdDescription();
    }

    @Override
    public String getIconUrl() {
        return ad.getAppIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // The list is built on the first call and reused afterwards. If the ad has no image list,
        // the result is an empty list.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
            List<KsImage> images = ad.getImageList();
            if (images != null) {
                for (KsImage img : images) {
                    imageUrls.add(img.getImageUrl());
                }
            }
        }

        return imageUrls;
    }

    @Override
    public String getAdSourceName() {
        return ad.getAdSource();
    }

    @Override
    public String getTitle() {
        return ad.getAppName();
    }

    @Override
    public boolean isAppAd() {
        // Only interaction type 1 counts as an app ad.
        return ad.getInteractionType() == 1;
    }

}
