/*
 * Provides the shared parts of the Baidu loaders on top of AdLoader. A subclass loads into
 * adWrapper and may set its eCPM from parseEcpmLevel when isBiddingRequest is true. On a lost bid
 * it calls reportBiddingFail, which stores the winner so that getPriceText can give the winner's
 * price. renderAd and notifyRewardFinish cover the show and reward steps, and getExtraInfo builds
 * the JSON that Baidu hands back with a reward check.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.telmeno.core.StatisticsReporter;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdContainerParams;
import com.telmeno.core.adcore.core.AdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The base of the Baidu loaders: the request parameters, the price from Baidu's eCPM level when the position
 * bids, the bidding loss, the show failure and the native ad's show step.
 */
public abstract class BaiduAdLoaderBase extends AdLoader {
    protected final String logTag = StringDecoder.decode("");
    /** The loaded native ad, for the loaders that load one. */
    protected NativeAd<?> adWrapper;
    /** 2 once the ad is shown. */
    protected int loadState;
    /**
     * Set only by reportBiddingFail. getPriceText reads it, so a loss must be reported before the
     * price is asked for, or a NullPointerException follows.
     */
    private AdLoader winner;

    protected BaiduAdLoaderBase(Context context, AdRequest source, PositionConfigBean.PositionConfigItem item,
                                AdListener listener, AdContainerParams params, String placementId) {
        super(context, source, item, listener, params, placementId);
    }

    protected RequestParameters.Builder buildRequestParameters() {
        // A new builder on each call; subclasses add their own options, such as width, before
        // building.
        return new RequestParameters.Builder();
    }

    /** Whether the position asks Baidu for this ad's price. */
    protected boolean isBiddingRequest() {
        return positionItem.isBidding();
    }

    /** The eCPM in yuan from Baidu's eCPM level (fen, as text); 0 when the level is no number. */
    protected double parseEcpmLevel(String ecpmLevel) {
        try {
            // Dividing by 100 turns fen into yuan: a level of "350" gives 3.5.
            return Double.parseDouble(ecpmLevel) / 100;
        } catch (NumberFormatException e) {
            // Any text that is not a number, e.g. "abc", prices the ad at 0.
            return 0;
        }
    }

    /** Another loader won the bidding; subclasses tell Baidu the winning price. */
    protected void reportBiddingFail(AdLoader winner) {
        this.winner = winner;
    }

    /** The winning price in fen, as Baidu takes it. */
    protected String getPriceText() {
        // Turns yuan back into fen, rounded to the nearest whole: an eCPM of 3.456 becomes 345.6,
        // which rounds to "346".
        return String.valueOf(Math.round(winner.getEcpm() * 100));
    }

    protected HashMap<String, Object> buildLoaderStatMap(AdLoader winner) {
        HashMap<String, Object> map = new HashMap<>();
        // Tells Baidu which network won, by its source type.
        map.put(StringDecoder.decode(""), winner.getSource().getSourceType());
        return map;
    }

    protected void notifyShowFailed(int code, String message) {
        adListener.onAdShowFailed(new ErrorInfo(code, message));
    }

    /** Shows the native ad in the caller's container, drawn as a banner with a close button. */
    protected void renderAd() {
        ViewGroup container = adParams.getContainer();
        NativeAdStyle29Render view = new NativeAdStyle29Render(context, container);
        // The render's view is added to the container before the ad is bound, and each call adds
        // another view. adWrapper is passed to bindAd as it is.
        container.addView(view.getContainerView());
        view.bindAd(adWrapper);
    }

    /** The reward was granted: the statistics record it and the caller hears it. */
    protected void notifyRewardFinish() {
        // The statistics record the reward before the caller hears of it.
        StatisticsReporter.reportAdRewardTake(statisticsAdBean);
        adListener.onRewardFinish();
    }

    /** Baidu's own ad object behind the loaded ad. */
    protected Object getAdObject() throws Throwable {
        // null here; loaders that can reach Baidu's object override this.
        return null;
    }

    protected boolean isVideoAd() {
        return false;
    }

    /** The signed-in user's id, or null. */
    protected String getUserId() {
        // Asks the user service for the WeChat login result; a signed-out user gives null.
        WxUserLoginResult user = ModuleService.getService(IUserService.class).getWxUserInfo();
        return user != null ? user.getUserId() : null;
    }

    /** The data Baidu hands back with a reward check: the placement id, with the user id when asked. */
    protected String getExtraInfo(boolean withUser) {
        JSONObject extra = new JSONObject();
        try {
            extra.put(StringDecoder.decode(""), positionId);
            if (withUser) {
                extra.put(StringDecoder.decode(""), getUserId());
            }
        } catch (JSONException e) {
            // only strings are put
        }
        // A null positionId or user id is left out, because JSONObject.put with a null value
        // removes the key.
        return extra.toString();
    }
}
