/*
 * Builds ad statistics events as JSON and hands them to a third-party uploader obtained from
 * ThirdPartyFactory. Most public methods fix an event type and forward to sendAdEvent. That method
 * adds scene, source, error code, entrance fields, caller extras, the user's current city and the
 * configured show and click counts, then picks a destination key from the event type. Events with
 * no matching key are built but never uploaded. A lazily created singleton holds the application
 * context and a StatisticsRequester.
 */
package com.telmeno.core.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.IStatisticsConstant.AdStatisticType;
import com.telmeno.core.statistics.StatisticsRequester;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * 广告统计相关控制
 */
public class AdStatisticController {

    /**
     * Double-checked locking on the volatile field; contexts passed after the first creation are
     * ignored.
     */
    public static volatile AdStatisticController instance;

    public Context appContext;

    public StatisticsRequester uploader;

    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    public AdStatisticController(Context context) {
        // The application context is kept so the singleton does not hold an activity.
        appContext = context.getApplicationContext();
        uploader = new StatisticsRequester(context.getApplicationContext());
    }

    /**
     * ad统计
     *
     * @param event Ad Event
     */
    public final void sendAdEvent(String id, String sceneId, String adSrc, int errorCode, int event, SceneAdRequest adRequest, Map<String, Object> extra, Map<String, Object> cityMap) {
        JSONObject sendObj = new JSONObject();
        try {
            // A non-numeric id, such as an ad title passed by adInstall, leaves -1; "42" gives 42.
            int sceneAdId = -1;
            try {
                sceneAdId = Integer.parseInt(id);
            } catch (Exception exception) {
            }
            sendObj.put(StringDecoder.decode(""), sceneAdId);
            sendObj.put(StringDecoder.decode(""), sceneId);
            sendObj.put(StringDecoder.decode(""), event);
            sendObj.put(StringDecoder.decode(""), adSrc);
            // Only positive codes are sent, as text: 404 becomes "404", while 0 or -1 becomes an
            // empty string.
            sendObj.put(StringDecoder.decode(""), errorCode > 0 ? String.valueOf(errorCode) : "");
            sendObj.put(StringDecoder.decode(""), StringDecoder.decode(TextUtils.equals(sceneId, StringDecoder.decode("")) ? "" : ""));
            if (adRequest != null) {
                sendObj.put(StringDecoder.decode(""), adRequest.getActivityEntrance());
                sendObj.put(StringDecoder.decode(""), adRequest.getActivitySource());
            }

            if (extra != null) {
                // Extras are copied after the fixed fields, so an extra with the same key replaces
                // that field's value.
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    sendObj.put(entry.getKey(), entry.getValue());
                }
            }

            // A caller's map is filled in place, so it gains the city entry after this call.
            if (cityMap == null) {
                cityMap = new HashMap<>();
            }

            // 当前城市
            IUserService service = ModuleService.getService(IUserService.class);
            WxUserLoginResult wxloginInfo = service.getWxUserInfo();
            // With no login result, the city value is null.
            String cityCode = wxloginInfo != null ? wxloginInfo.getCurrentCity() : null;
            cityMap.put(StringDecoder.decode(""), cityCode);

            JSONObject adCityJson = new JSONObject(cityMap);
            sendObj.put(StringDecoder.decode(""), adCityJson);

            // ad展示/点击 次数统计
            ISdkConfigService configService = ModuleService.getService(ISdkConfigService.class);
            int showTimes = configService.getAdShowTimes(appContext);
            // Counts are added only when positive, so zero counts leave their keys out.
            if (showTimes > 0) {
                sendObj.put(StringDecoder.decode(""), showTimes);
            }
            int clickTimes = configService.getAdClickTimes(appContext);
            if (clickTimes > 0) {
                sendObj.put(StringDecoder.decode(""), clickTimes);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String destKey = "";
        // Any event type outside these six cases leaves destKey empty, so nothing is uploaded.
        switch (event) {
            case AdStatisticType.SHOW:
                destKey = StringDecoder.decode("");
                break;
            case AdStatisticType.CLICK:
                destKey = StringDecoder.decode("");
                break;
            case AdStatisticType.INSTALL:
                destKey = StringDecoder.decode("");
                break;
            case AdStatisticType.VIDEO:
                destKey = StringDecoder.decode("");
                break;
            case AdStatisticType.DOWNLOAD:
                destKey = StringDecoder.decode("");
                break;
            case AdStatisticType.PRE_DOWNLOAD:
                destKey = StringDecoder.decode("");
                break;

        }
        if (!TextUtils.isEmpty(destKey)) {
            // If the built object holds a nested JSON object under this key, possibly one supplied
            // through extras, it is removed and its entries are lifted to the top level,
            // overwriting top-level keys of the same name.
            JSONObject connectObj = sendObj.optJSONObject(StringDecoder.decode(""));
            if (connectObj != null) {
                sendObj.remove(StringDecoder.decode(""));
                try {
                    Iterator<String> keysItr = connectObj.keys();
                    while (keysItr.hasNext()) {
                        String key = keysItr.next();
                        Object value = connectObj.opt(key);
                        sendObj.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ThirdPartyFactory.getStatistics().execUpload(appContext, destKey, sendObj);
        }
    }

    /**
     * 广告统计，展示
     */
    public void adShowed(final SceneAdRequest adRequest, final String adTitle, final String adScene, final int adType, Map<String, Object> extra, Map<String, Object> cityMap) {
        // Arguments shift by position: adTitle fills the sceneId slot, adScene the source slot and
        // adType the error code slot.
        sendAdEvent(adRequest.getSceneAdIdInt() + "", adTitle, adScene, adType, AdStatisticType.SHOW, adRequest, extra, cityMap);
    }

    /**
     * 广告统计，展示
     */
    public void adShowed(final SceneAdRequest adRequest, final String adTitle, final String adScene, final int adType, Map<String, Object> extra) {
        // Same as the overload above but with no city map, so sendAdEvent starts a fresh one.
        sendAdEvent(adRequest.getSceneAdIdInt() + "", adTitle, adScene, adType, AdStatisticType.SHOW, adRequest, extra, null);
    }

    /**
     * 广告统计，点击
     */
    public void adClicked(final SceneAdRequest adRequest, final String adTitle, final String adScene, final int adType, Map<String, Object> extra, Map<String, Object> cityMap) {
        sendAdEvent(adRequest.getSceneAdIdInt() + "", adTitle, adScene, adType, AdStatisticType.CLICK, adRequest, extra, cityMap);
    }

    /**
     * 广告统计，点击
     */
    public void adClicked(final SceneAdRequest adRequest, final String adTitle, final String adScene, final int adType, Map<String, Object> extra) {
        sendAdEvent(adRequest.getSceneAdIdInt() + "", adTitle, adScene, adType, AdStatisticType.CLICK, adRequest, extra, null);
    }

    /**
     * 广告统计，安装
     */
    public void adInstall(final String adTitle, final String adScene, final String adSrc, final int adType, Map<String, Object> extra) {
        // No request is passed, so the entrance and source fields are left out, and adTitle is
        // parsed as the numeric id.
        sendAdEvent(adTitle, adScene, adSrc, adType, AdStatisticType.INSTALL, null, extra, null);
    }


    /**
     * 广告视频播放统计
     */
    public void adVideo(final String adTitle, final String adScene, final String adSrc, final int adType, Map<String, Object> extra) {
        // Like adInstall, this leaves the request out and parses adTitle as the id, which gives -1
        // unless it is numeric.
        sendAdEvent(adTitle, adScene, adSrc, adType, AdStatisticType.VIDEO, null, extra, null);
    }

    /**
     * 广告下载统计
     */
    public void adDownload(final String adTitle, final String adScene, final String adSrc, final int adType, Map<String, Object> extra) {
        sendAdEvent(adTitle, adScene, adSrc, adType, AdStatisticType.DOWNLOAD, null, extra, null);
    }

    /**
     * 广告错误统计
     */
    public void adErrorStat(int errorCode, final String adTitle, final String adScene, final String adSrc, String errorMsg) {
        StatisticsRequester requester = uploader;
        Response.Listener<JSONObject> listener = response -> LogUtils.logd(null, StringDecoder.decode(""));
        Response.ErrorListener errorListener = (VolleyError error) -> LogUtils.loge(null, StringDecoder.decode("") + error.getMessage());
        requester.getClass();
    }

    /**
     * 预下载事件
     */
    public void adPreDownload(String adTitle,  String adSrc, int adType, Map<String, Object> extra) {
        // The scene slot gets a fixed decoded value rather than a caller argument.
        sendAdEvent(adTitle, StringDecoder.decode(""), adSrc, adType, AdStatisticType.PRE_DOWNLOAD, null, extra, null);
    }

}
