/*
 * Adapts a TTNativeAd to the shared NativeAd interface by exposing its title, description, icon,
 * images, button text and source. It registers the ad's views so that SDK clicks and impressions
 * become onClick and onShow. prepareView checks by reflection whether NativeAd declares the named
 * registration method, and calls doRegister itself only when that method is absent. Download
 * events go to an AdDownloadListener built from the owning loader.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.csjcore.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CsjFeedAd extends NativeAd<TTNativeAd>  {

    /**
     * The owning loader, passed to AdDownloadListener during registration.
     */
    private AdLoader loader;
    public CsjFeedAd(TTNativeAd ttFeedAd, com.telmeno.core.adcore.core.AdListener wrapperListener, AdLoader loader) {
        super(ttFeedAd, wrapperListener);
        this.loader = loader;
    }

    @Override
    public void release() {
        // Any exception thrown while destroying the ad is swallowed, so release never throws.
        try {
            ad.destroy();
        } catch (Exception e) {

        }
    }

    @Override
    public void prepareView(@NonNull ViewGroup viewContainer, @NonNull View subView){
        boolean callParent = false;
        String methodName = StringDecoder.decode("");
        try {
            // Only the existence of a method taking a ViewGroup and a List is checked; it is never
            // invoked here.
            NativeAd.class.getDeclaredMethod(methodName, ViewGroup.class, List.class);
            callParent = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if(!callParent) {
            /**
             * 兼容旧版本核心包,强行注册
             */
            LogUtils.logw(null, StringDecoder.decode(""));
            // The passed subView becomes the only clickable view.
            List<View> clickViews = new ArrayList<View>();
            clickViews.add(subView);
            doRegister(viewContainer, clickViews);
        }
    }
    @Override
    protected void doRegister(@NonNull ViewGroup viewContainer, @NonNull List<View> clickViews){
        if (ad != null && clickViews != null && clickViews.size()>0) {
            // With no container given, the first click view is used if it is a ViewGroup,
            // otherwise its parent; when it has no parent the container stays null.
            if(viewContainer == null){
                View v = clickViews.get(0);
                if(v instanceof ViewGroup){
                    viewContainer = (ViewGroup) v;
                }else if(v.getParent() != null){
                    viewContainer = (ViewGroup) v.getParent();
                }else{
                    viewContainer = null;
                }

            }
            // Separate copies give the SDK independent lists, both holding every click view.
            List<View> creativeViews = new ArrayList<>(clickViews);
            List<View> clickableViews = new ArrayList<>(clickViews);
            ad.setDownloadListener(new AdDownloadListener(loader));
            ad.registerViewForInteraction(viewContainer, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                // Ordinary clicks and creative clicks both end in the same onClick.
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    onClick();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    onClick();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    onShow();
                }
            });
        }
    }

    @Override
    public String getAdId() {
        // The id is read from a JSONObject inside the media extra info; a missing map, a missing
        // key, a wrong type or a null object all end in "".
        Map<String,Object> map = ad.getMediaExtraInfo();
        if (map != null) {
            try {
                JSONObject json = (JSONObject) map.get(StringDecoder.decode(""));
                return json.optString(StringDecoder.decode(""));
            } catch (Exception e) {
            }
        }
        return "";
    }

    @Override
    public int getAdTagIcon() {
        return R.drawable.sceneadsdk_module_csj_ad_tag;
    }

    @Override
    public View getVideoView() {
        return ad.getAdView();
    }

    @Override
    public String getActionText() {
        String text =  ad.getButtonText();
        // Falls back to a fixed label when the SDK gives null or empty button text.
        return TextUtils.isEmpty(text)?StringDecoder.decode(""):text;
    }

    @Override
    public String getDescription() {
        return ad.getDescription();
    }

    @Override
    public String getIconUrl() {
        TTImage img = ad.getIcon();
        if (img != null) {
            return img.getImageUrl();
        }
        // Null when the ad has no icon.
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        // The URL list is built on the first call and cached in imageUrls; a null image list gives
        // an empty list that is never rebuilt.
        if(imageUrls == null){
            imageUrls = new ArrayList<>();
            List<TTImage> imgs = ad.getImageList();
            if (imgs != null) {
                for (TTImage img: imgs) {
                    imageUrls.add(img.getImageUrl());
                }
            }
        }
        return imageUrls;
    }

    @Override
    public String getAdSourceName() {
       return ad.getSource();
    }
    @Override
    public String getTitle() {
       return ad.getTitle();
    }
    @Override
    public boolean isAppAd() {
        // Only interaction type 4 counts as an app ad.
        return ad.getInteractionType() == 4;
    }
}
