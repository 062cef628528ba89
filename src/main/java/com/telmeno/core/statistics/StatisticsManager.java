/*
 * Builds app, page, click, widget and ad events as JSON payloads and routes most of them through
 * doStatistics, which either passes them to the shared StatisticsReporter or, while the ad service
 * reports that Android ID use is disabled, holds them in an in-memory list. Calling
 * disableAndroidId(false) replays that list in order, clears it and flushes the StatCacheManager
 * cache. Ad click, show, video and error calls are handed to AdStatisticController. Two ad methods
 * report elsewhere: one requests a rewritten click URL through the StatisticsRequester, and the
 * other builds a UROIAdEvent for the UROI stats SDK. One instance is shared through getIns, and a
 * static origin value set by recordPageEnterFrom is used up by the next single-argument page-show
 * event.
 */
package com.telmeno.core.statistics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.UROIStatsSdk;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;
import com.telmeno.core.StatisticsReporter;
import com.telmeno.core.base.BaseApplicationProxy;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.Md5Utils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;
import com.telmeno.core.statistics.net.AdStatisticController;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsManager {
    public Context context;
    public StatisticsRequester uploader;
    /**
     * Stays null until the first deferred event and is cleared only by a replay, so it grows for
     * as long as the Android ID flag stays on.
     */
    public List<PendingEvent> pendingEvents;
    /**
     * One-shot value: the single-argument doPageShowStatistics attaches it to one event and then
     * clears it.
     */
    public static volatile String pageEnterFrom;
    public static volatile StatisticsManager instance;

    public StatisticsManager(Context ctx) {
        // The application context is kept so that the shared instance does not hold on to a
        // caller's Activity.
        this.context = ctx.getApplicationContext();
        uploader = new StatisticsRequester(context);
    }

    /**
     * Parses launchParam as a JSON object, gets or creates a nested object under a fixed key,
     * writes pt and enterfrom into it and returns the new JSON text; if parsing fails, for example
     * on a non-JSON or null string, the input comes back unchanged.
     */
    public static String addEnterFromToLaunchParam(String launchParam, String pt, String enterfrom) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(launchParam);
            JSONObject jsonPath = obj.optJSONObject(StringDecoder.decode(""));
            if (jsonPath == null) {
                jsonPath = new JSONObject();
                // The new nested object is attached before it is filled, and because the parent
                // holds the reference, the two puts below still appear in the output.
                obj.put(StringDecoder.decode(""), jsonPath);
            }
            jsonPath.put(StringDecoder.decode(""), pt);
            jsonPath.put(StringDecoder.decode(""), enterfrom);
            return obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return launchParam;
    }

    public static void recordPageEnterFrom(String enterfrom) {
        pageEnterFrom = enterfrom;
    }

    /**
     * Double-checked locking with the volatile field, so threads never see a half-built instance;
     * the context only matters on the first call and later ones are ignored.
     */
    public static StatisticsManager getIns(Context context) {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager(context);
                }
            }
        }
        return instance;
    }

    public void uploadActivityShow(String activity, String appName) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), activity);
            object.put(StringDecoder.decode(""), appName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event is sent before the registry check, so it is reported whether or not the name
        // is registered.
        doStatistics(StringDecoder.decode(""), object);
        if (ActivityShowRegistry.instance == null) {
            ActivityShowRegistry.instance = new ActivityShowRegistry();
        }
        if (ActivityShowRegistry.instance == null) {
            ActivityShowRegistry.instance = new ActivityShowRegistry();
        }
        ActivityShowRegistry registry = ActivityShowRegistry.instance;
        Context appContext = BaseApplicationProxy.getContext();
        // warn when the activity is empty or not registered
        if (TextUtils.isEmpty(appName) || !registry.activities.contains(appName)) {
            LogUtils.logw(null, appContext.getResources().getString(R.string.activity_show_invalid_activity, appName));
        }
        // The name is added after the check, so the first report of a name logs the warning and
        // later reports of the same non-empty name do not.
        registry.activities.add(appName);
    }

    public void uploadPackages() {
    }

    public void doAdErrorStat(int adType, String packageName, String className, String adSource, String adUnit) {
        AdStatisticController.getInstance(context).adErrorStat(adType, packageName, className, adSource, adUnit);
    }

    /**
     * Builds one request payload from the ad type, the request's product ID, entrance and source,
     * the user's current city and any extras, then sends it through doStatistics.
     */
    public void doAdRequestStatistic(int adType, SceneAdRequest adRequest, String adName, String adFrom, long loadedTime, Map<String, Object> extras) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put(StringDecoder.decode(""), adType);
            params.put(StringDecoder.decode(""), adRequest.getAdProductId());
            params.put(StringDecoder.decode(""), adName);
            params.put(StringDecoder.decode(""), adFrom);
            params.put(StringDecoder.decode(""), adRequest.getActivityEntrance());
            params.put(StringDecoder.decode(""), adRequest.getActivitySource());
            IUserService userService = ModuleService.getService(IUserService.class);
            WxUserLoginResult wxUserInfo = userService.getWxUserInfo();
            // City stays null when no login result is available, and put with a null value leaves
            // the key out of the payload.
            String currentCity = null;
            if (wxUserInfo != null) {
                currentCity = wxUserInfo.getCurrentCity();
            }
            params.put(StringDecoder.decode(""), currentCity);
            // Zero or negative load times are treated as unknown and left out.
            if (loadedTime > 0) {
                params.put(StringDecoder.decode(""), loadedTime);
            }
            if (extras != null) {
                // Extras are written last, so an extra with the same key replaces the standard
                // field.
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure nothing is sent, not even a partial payload.
            return;
        }
        doStatistics(StringDecoder.decode(""), params);
    }

    /**
     * The click, show and video overloads only pass their arguments to the AdStatisticController
     * singleton; the forms with adInfo forward that map as well.
     */
    public void doAdClickStatistics(SceneAdRequest adRequest, String source, String tagId, int sdkType, @Nullable Map<String, Object> extras) {
        AdStatisticController.getInstance(context).adClicked(adRequest, source, tagId, sdkType, extras);
    }

    public void doAdClickStatistics(SceneAdRequest adRequest, String source, String tagId, int sdkType, @Nullable Map<String, Object> extras, Map<String, Object> adInfo) {
        AdStatisticController.getInstance(context).adClicked(adRequest, source, tagId, sdkType, extras, adInfo);
    }

    public void doAdShowStatistics(SceneAdRequest adRequest, String source, String tagId, int sdkType, @Nullable Map<String, Object> extras) {
        AdStatisticController.getInstance(context).adShowed(adRequest, source, tagId, sdkType, extras);
    }

    public void doAdShowStatistics(SceneAdRequest adRequest, String source, String tagId, int sdkType, @Nullable Map<String, Object> extras, Map<String, Object> adInfo) {
        AdStatisticController.getInstance(context).adShowed(adRequest, source, tagId, sdkType, extras, adInfo);
    }
    public void doAdVideoStatistics(String source, String tagId, String type, int sdkType, @Nullable Map<String, Object> extras) {
        AdStatisticController.getInstance(context).adVideo(source, tagId, type, sdkType, extras);
    }

    public void doRequestAdConfigStatistic(String errorLog) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), errorLog);
            doStatistics(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void doAdLoadErrorStatistic(int adtype, String pkgName, String adName, String errorMsg) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), adtype);
            obj.put(StringDecoder.decode(""), pkgName);
            obj.put(StringDecoder.decode(""), adName);
            // An empty or null message is left out instead of being sent as an empty field.
            if (!TextUtils.isEmpty(errorMsg)) {
                obj.put(StringDecoder.decode(""), errorMsg);
            }
            doStatistics(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPageShowStatistics(String page) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), page);
            // The stored origin is read and then cleared, so it is attached to exactly one
            // page-show event and the next page shows without it unless it is recorded again.
            if (!TextUtils.isEmpty(pageEnterFrom)) {
                obj.put(StringDecoder.decode(""), pageEnterFrom);
                pageEnterFrom = null;
            }
            doStatistics(StringDecoder.decode(""), obj);
            // The same payload object also goes to the third-party uploader, so both receive
            // identical fields.
            ThirdPartyFactory.getStatistics().execUpload(context, StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller's origin and leaves the static pageEnterFrom untouched.
     */
    public void doPageShowStatistics(String page, String fromPage) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), page);
            if (!TextUtils.isEmpty(fromPage)) {
                obj.put(StringDecoder.decode(""), fromPage);
            }
            doStatistics(StringDecoder.decode(""), obj);
            ThirdPartyFactory.getStatistics().execUpload(context, StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPageHideStatistics(String page, long duration) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), page);
            obj.put(StringDecoder.decode(""), duration);
            doStatistics(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPopWindowName(String windowName) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), windowName);
            doStatistics(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doClickStatistics(String fromWindow, String pageName, String type) {
        // Clicks without a page name are dropped entirely.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(""), pageName);
            if (!TextUtils.isEmpty(type)) {
                obj.put(StringDecoder.decode(""), type);
            }
            if (!TextUtils.isEmpty(fromWindow)) {
                obj.put(StringDecoder.decode(""), fromWindow);
            }
            doStatistics(StringDecoder.decode(""), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doMiniGameEven(String miniGameName, JSONObject appendObj) {
        try {
            if (appendObj == null) {
                // A caller-supplied object is modified in place and becomes the payload, so the
                // caller sees the added key.
                appendObj = new JSONObject();
            }
            appendObj.put(StringDecoder.decode(""), miniGameName);
            doStatistics(StringDecoder.decode(""), appendObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doPlayMiniGameEven(String ad, JSONObject appendObj) {
        try {
            if (appendObj == null) {
                appendObj = new JSONObject();
            }
            appendObj.put(StringDecoder.decode(""), ad);
            doStatistics(StringDecoder.decode(""), appendObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doAppStartStatistics() {
        // Sends an event with no payload; while deferred it is queued with null params.
        doStatistics(StringDecoder.decode(""), (JSONObject)null);
    }

    //widgetTitle描述, fromSource来源
    public void doWidgetEvent(String widgetTitle, String fromSource) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), widgetTitle);
            obj.put(StringDecoder.decode(""), fromSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        doStatistics(StringDecoder.decode(""), obj);
    }

    public void doLaunchStatistics() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Goes straight to the ad service's trackEvent, so this event skips the doStatistics gate
        // and is never queued.
        IModuleSceneAdService service = ModuleService.getService(IModuleSceneAdService.class);
        service.trackEvent(StringDecoder.decode(""), json);
    }

    public void init() {
        StatCacheManager.getInstance(context).init(new DroppedEventsFilter(null));
    }

    /**
     * Only a false argument does anything: queued events are re-sent in the order they arrived,
     * the list is cleared and the cache is flushed; true leaves everything as it is.
     */
    public void disableAndroidId(boolean disable) {
        if (!disable) {
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    doStatistics(event.name, event.params);
                }
                pendingEvents.clear();
            }
            StatCacheManager.getInstance(context).flush();
        }
    }

    public void doStatistics(String name, Map<?,?> params) {
        try {
            // A null map becomes null params; a map that cannot be converted is logged and
            // dropped.
            doStatistics(name, params == null ? null : new JSONObject(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doStatistics(String name, JSONObject params) {
        // The flag is checked on every call, so queueing starts and stops as soon as the service's
        // setting changes.
        if (ModuleService.getService(IModuleSceneAdService.class).isDisableAndroidId()) {
            if (pendingEvents == null) {
                pendingEvents = new ArrayList<>();
            }
            pendingEvents.add(new PendingEvent(name, params));
        } else {
            StatisticsReporter.getInstance().upload(name, params);
        }
    }


    /**
     * Holds the name and the params reference as given, so changes the caller makes to that
     * JSONObject later show up when the event is replayed.
     */
    public class PendingEvent {
        public String name;
        public JSONObject params;
        public PendingEvent(String name, JSONObject params) {
            this.name =  name;
            this.params = params;
        }
    }

    /**
     * 上传快手广告展示sdk
     * @param clickUrl 上传url
     * @param timestamp 时间戳
     */
    public void uploadAdShowStatisticsToKuaiShou(String clickUrl,long timestamp){
        // Needs a non-empty URL and a positive timestamp; otherwise it only logs a warning.
        if (TextUtils.isEmpty(clickUrl) || timestamp <= 0){
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        // Compares year and day of year in the default time zone, so a timestamp from 23:59
        // yesterday is rejected even seconds later, while 00:01 today passes.
        Calendar curCal = Calendar.getInstance();
        curCal.setTimeInMillis(timestamp);
        boolean isSameDay = false;
        Calendar nowCal = Calendar.getInstance();
        if(curCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
                && curCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)){
            isSameDay = true;
        }
        if (!isSameDay) {
            LogUtils.logw(null, StringDecoder.decode(""));
            return;
        }
        Uri uri = Uri.parse(clickUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        // The reported show time is the current time, not the timestamp passed in, which is used
        // only for the same-day check.
        long showTime = System.currentTimeMillis();
        builder.appendQueryParameter(StringDecoder.decode(""), String.valueOf(showTime));
        String showurl = builder.build().toString();
        LogUtils.logi(null, StringDecoder.decode("")+showurl);
        // The rewritten URL is requested once through the StatisticsRequester; there is no retry
        // here.
        uploader.requestUrl(showurl);
    }

    /**
     * 穿山甲uroi统计
     * @param movieId 关联CP方推广计划ID
     * @param adPlacementId 广告位ID
     * @param operate 上报事件类型
     * @param adn 谁家广告
     * @param price 广告收入,为空或为0时 ‘unknown_price’，否则 "waterfall_target"
     * @param adThirdSdkId 广告三方ID
     */
    public void uploadStatisticsToCSJ(String movieId, @NonNull String adPlacementId, @NonNull UROIAdEnum.Operate operate, @NonNull String adn, @Nullable Double price, @Nullable String adThirdSdkId) {
        // Nothing is reported until the UROI SDK has been initialised by the ad service.
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        if (!adService.hasCsjUroiSdkInit()) {
            return;
        }
        UROIAdEvent.Builder builder = new UROIAdEvent.Builder()
                .ad_placement_id(adPlacementId) //广告位ID
                .ad_operate(operate);   //上报事件类型

        //谁家广告
        if (StringDecoder.decode("").equals(adn)) { //穿山甲
            builder.ad_adn(UROIAdEnum.ADN.bytedance_pangle);
        } else if (StringDecoder.decode("").equals(adn)) { //广点通
            builder.ad_adn(UROIAdEnum.ADN.gdt);
        } else if (StringDecoder.decode("").equals(adn)) { //百度
            builder.ad_adn(UROIAdEnum.ADN.baidu);
        } else {
            builder.ad_adn(UROIAdEnum.ADN.other);
        }

        // Only show events are flagged as revenue events; the SDK version code is sent as text.
        builder.if_price(operate == UROIAdEnum.Operate.ad_show)   //为true表示是发起收益上报事件
                .event_id_cp(movieId) //关联CP方推广计划ID
                .ad_third_sdk_version(String.valueOf(adService.getSDKVersionCode()));
        //广告三方ID,使用MD5 Encode加密的广告ID

        if (!TextUtils.isEmpty(adThirdSdkId)) {
            // The third-party ad ID is sent only as its MD5 hash, and only when it is non-empty.
            builder.statisticssdk_ad_id(Md5Utils.MD5Encode(adThirdSdkId));
        }

        // Union type and price are set only for click and show events. A null or 0 price gives
        // unknown_price with no price field; 12.5 gives waterfall_target and the string "12.5".
        if (operate == UROIAdEnum.Operate.ad_click || operate == UROIAdEnum.Operate.ad_show) {
            //广告收入
            if (price != null && price != 0) {
                builder.ad_union_type(UROIAdEnum.UnionType.waterfall_target);
                builder.ad_price(String.valueOf(price));
            } else {
                builder.ad_union_type(UROIAdEnum.UnionType.unknown_price);
            }
        }

        UROIStatsSdk.onAdEvent(builder.build());
    }
}
