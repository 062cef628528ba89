package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAd extends BaiduAdLoaderBase  {


    private final BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context appContext, AdRequest adRequest, PositionConfigBean.PositionConfigItem position, com.telmeno.core.adcore.core.AdWrapperListener adWrapperLoadListener,
                       com.telmeno.core.adcore.core.AdRewardListener adRewardedAdListener, String adPlaceId) {
        super(appContext, adRequest, position, adWrapperLoadListener, adRewardedAdListener, adPlaceId);
        nativeManager = new BaiduNativeManager(appContext, this.adPlaceId);
    }

    @Override
    protected void reportBiddingFailure(AdLoader winner) {
        super.reportBiddingFailure(winner);
        if (nativeResponse != null) {
            String p = getPriceText();
            String price = p;
            HashMap map = buildLoaderStatMap(winner);
            LogUtils.logd(tag, StringDecoder.decode("") + getAdSlot().getSourceType()+ StringDecoder.decode("") + adPlaceId + StringDecoder.decode("")+price + StringDecoder.decode("") + map.toString());
            nativeResponse.biddingFail(price,map);
        }
    }



    @Override
    protected void showAd(Activity activity) {
        if(adWrapper != null){
            adWrapper.setListener(new AdEventListener(listener,null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    if(isBiddingRequest()  && nativeResponse != null){
                        LogUtils.logd(tag, StringDecoder.decode("") + getAdSlot().getSourceType()+ StringDecoder.decode("") + adPlaceId+StringDecoder.decode("")+nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        loadState = 2;
        notifyShowStarted();
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    protected Object getAdObject() throws Throwable {
        return ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    protected void loadAd() {
        RequestParameters.Builder builder = buildRequestParameters();
        RequestParameters parameters = builder.build();
        nativeManager.setAppSid(AdStatsReporter.getInstance().getBaiduAppId());
        nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if(listener != null){
                    listener.onAdClosed();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String msg) {
                String errmsg = errorCode+ StringDecoder.decode("") + msg;
                LogUtils.loge(tag, StringDecoder.decode("")+errmsg);
                setErrorMessage(errmsg);
                notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogUtils.logi(tag, StringDecoder.decode(""));
                if(list != null && list.size() != 0){
                    nativeResponse = list.get(0);
                    if(isBiddingRequest() ){
                        double value = setPriceFromString(nativeResponse.getECPMLevel());
                        setPrice(value);
                    }
                    adWrapper = new NativeAdPresenter(appContext, nativeResponse, listener);
                    if(listener != null){
                        listener.onAdLoaded();
                    }
                }else{
                    setErrorMessage(StringDecoder.decode(""));
                    notifyLoadFailed();
                }
            }

            @Override
            public void onNoAd(int errorCode, String msg) {
                String errmsg = errorCode+ StringDecoder.decode("") + msg;
                LogUtils.loge(tag, StringDecoder.decode("")+errmsg);
                setErrorMessage(errmsg);
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.loge(tag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.logi(tag, StringDecoder.decode(""));
            }
        });
    }
}
