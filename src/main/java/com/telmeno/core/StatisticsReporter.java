/*
 * Builds ad-lifecycle telemetry events as org.json objects and hands them to StatisticsController,
 * with a few event names also passed to a third-party statistics backend. The static report
 * methods fill a payload from a StatisticsAdBean or AdSummaryBean, mostly through the shared
 * helpers addAdPositionFields and addBasicFields, then merge the bean's extra event data and call
 * the singleton's upload or reportLocal. Both of those wrap the payload in buildEventJson, which
 * starts from device and app parameters computed once when the singleton is built and adds
 * channel, city and a timestamp. The singleton is created on the first getInstance call, and its
 * constructor reads AdStatsReporter.getContext(), so that context must be available before any
 * report method runs.
 */
package com.telmeno.core;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.telmeno.core.adcore.ad.controller.StatisticsController;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.ad.statistics.bean.AdSummaryBean;
import com.telmeno.core.adcore.ad.statistics.bean.NativeVideoAd;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.SceneUtil;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.net.NetUtil;
import com.telmeno.core.sensorsdata.StatisticsDataAUtils;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class StatisticsReporter {

    /**
     * Table read only by isSuppressedCode. Each key is an error code and each value is either one
     * message, or several messages joined by a separator string. An empty value means every
     * message for that code matches.
     */
    private static final Map<Integer, String> errorCodeMessages = new HashMap<>();

    static {
        errorCodeMessages.put(310001, StringDecoder.decode(""));
        errorCodeMessages.put(40021, StringDecoder.decode(""));
        errorCodeMessages.put(40006, StringDecoder.decode(""));
        errorCodeMessages.put(40004, StringDecoder.decode(""));
        errorCodeMessages.put(40003, StringDecoder.decode(""));
        errorCodeMessages.put(20001, StringDecoder.decode(""));
        errorCodeMessages.put(6000, StringDecoder.decode(""));
        errorCodeMessages.put(5004, StringDecoder.decode(""));
        // Code 200 maps to an empty string, so isSuppressedCode(200, anyMessage) returns true
        // whatever the message is.
        errorCodeMessages.put(200, "");
    }

    /**
     * Sends three summary fields (position id, session id, position type) through reportLocal, so
     * nothing is passed to the third-party backend. adBean must be non-null. If a put throws, the
     * exception is only printed and the partly filled object is still sent.
     */
    public static void reportAdBasicLocal(AdSummaryBean adBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), adBean.getAdPosId());
            jsonObject.put(StringDecoder.decode(""), adBean.getSessionId());
            jsonObject.put(StringDecoder.decode(""), adBean.getAdPositionType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().reportLocal(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Every static report method reaches the shared instance through this call, so the first
     * report of any kind triggers construction and the common-parameter snapshot.
     */
    public static StatisticsReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: INSTANCE is created when this nested class is first loaded, which the
     * JVM does once and thread-safely on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final StatisticsReporter INSTANCE = new StatisticsReporter();
    }

    /**
     * Private so that only the holder can create the single instance. The common parameters are
     * computed here once and are not refreshed for the life of the process.
     */
    private StatisticsReporter() {
        commonParams = buildCommonParams();
    }

    /**
     * Immutable snapshot of the device and app fields. buildEventJson copies it into every event,
     * so values such as screen size or version are those seen at first use.
     */
    private final Map<String, Object> commonParams;
    /**
     * Tag used by the debug-build JSON dumps in buildEventJson and reportAdRequestResult. No code
     * shown here assigns it.
     */
    public static String logTag;

    /**
     * Collects the fields shared by every event: OS release, device ids, brand, model, app
     * version, screen size, sub-channel and fixed constants. Failing steps either fall back or
     * leave their keys out, so the method itself never throws.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // The OS release string goes under two keys. A null release is replaced by a decoded
        // default string on both.
        params.put(StringDecoder.decode(""), Build.VERSION.RELEASE == null ? StringDecoder.decode("") : Build.VERSION.RELEASE);
        params.put(StringDecoder.decode(""), Build.VERSION.RELEASE == null ? StringDecoder.decode("") : Build.VERSION.RELEASE);

        // Both device-id keys are filled from the same StatisticsDataAUtils.getDeviceId() call
        // result type, so they carry the same value.
        String androidID = StatisticsDataAUtils.getDeviceId();
        params.put(StringDecoder.decode(""), androidID);
        String imei = StatisticsDataAUtils.getDeviceId();
        params.put(StringDecoder.decode(""), imei);
        String brand = Build.BRAND;
        params.put(StringDecoder.decode(""), brand);
        String model = Build.MODEL;
        // An empty or null model writes a decoded default under both model keys. Otherwise the
        // trimmed model is used, so " Pixel 7 " becomes "Pixel 7".
        if (TextUtils.isEmpty(model)) {
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            String phoneModel = model.trim();
            params.put(StringDecoder.decode(""), phoneModel);
            params.put(StringDecoder.decode(""), phoneModel);
        }

        // If the package lookup throws, the exception is ignored and the three version keys are
        // left out of every event rather than written with placeholders.
        try {
            PackageInfo packageInfo = AdStatsReporter.getContext().getPackageManager().getPackageInfo(AdStatsReporter.getContext().getPackageName(), 0);
            //应用版本信息
            params.put(StringDecoder.decode(""), packageInfo.versionName);
            params.put(StringDecoder.decode(""), packageInfo.versionCode);
            params.put(StringDecoder.decode(""), packageInfo.versionName);
        }catch (Exception e){}

        // Starting values come from DisplayMetrics. They are kept only when the window-manager
        // path below throws.
        DisplayMetrics dm = AdStatsReporter.getContext().getResources().getDisplayMetrics();
        // 获取屏幕分辨率信息
        int short_side,long_side;
        short_side = dm.widthPixels;
        long_side = dm.heightPixels;
        try {
            // Any exception in this block, including a failed cast or a null display, jumps to the
            // catch below, which writes the raw metric values instead.
            WindowManager windowManager = (WindowManager) AdStatsReporter.getContext().getSystemService(StringDecoder.decode(""));
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            // On API 17 and above, Display.getRealSize reports the full display size without
            // subtracting system decorations. This replaces the DisplayMetrics values, which can
            // be smaller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                short_side = point.x;
                long_side = point.y;
            }
            // The rotation and the two raw sides go to StatisticsDataAUtils, which picks the short
            // and long side. Each pair is written under two keys.
            params.put(StringDecoder.decode(""), StatisticsDataAUtils.getShortSide(rotation, short_side, long_side));
            params.put(StringDecoder.decode(""), StatisticsDataAUtils.getLongSide(rotation, short_side, long_side));
            params.put(StringDecoder.decode(""), StatisticsDataAUtils.getShortSide(rotation, short_side, long_side));
            params.put(StringDecoder.decode(""), StatisticsDataAUtils.getLongSide(rotation, short_side, long_side));
        }
        catch (Exception e){
            // Fallback path: the width and height are written as given, without the rotation
            // handling used above.
            params.put(StringDecoder.decode(""), short_side);
            params.put(StringDecoder.decode(""), long_side);
            params.put(StringDecoder.decode(""), short_side);
            params.put(StringDecoder.decode(""), long_side);
        }
        // deviceId
        String deviceAndroidId =  Machine.getDeviceAndroidId(AdStatsReporter.getContext());
        // The Android id keys are only written when Machine returns a non-empty value, so events
        // from devices without one carry no such keys.
        if (!TextUtils.isEmpty(deviceAndroidId)) {
            params.put(StringDecoder.decode(""), deviceAndroidId);
            params.put(StringDecoder.decode(""), deviceAndroidId);
        }

        String subChannel = AdStatsReporter.getSubChannel();
        params.put(StringDecoder.decode(""), subChannel);
        params.put(StringDecoder.decode(""), 23122);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // The map is wrapped as unmodifiable, so a later put on commonParams throws
        // UnsupportedOperationException. buildEventJson therefore works on a copy.
        return Collections.unmodifiableMap(params);
    }


    // ------------------------------------------------ 广告事件 --------------------------------------------------

    /**
     * 广告位事件
     *
     * @param statisticsAdBean
     */
    public static void reportPositionEvent(StatisticsAdBean statisticsAdBean) {
        // Position-level event: position id and session id, plus the loader config id and config
        // version read at call time. There is no null check, so the bean must be non-null. If a
        // put throws, the exception is only printed and the partial object is still merged and
        // uploaded.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdPosId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getSessionId());
            jsonObject.put(StringDecoder.decode(""), AdLoaderConfig.getInstance().getConfigId());
            jsonObject.put(StringDecoder.decode(""), AdStatsReporter.getParams().getConfigVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Extra event data from the bean is merged after the bean's own fields have been written.
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 策略组事件
     *
     * @param statisticsAdBean
     */
    public static void reportStrategyEvent(StatisticsAdBean statisticsAdBean) {
        // Strategy-group event: position fields, then strategy, crowd, module, config result and
        // timing fields, then any limit fields. Like reportPositionEvent, a JSONException does not
        // stop the upload, and the bean must be non-null.
        JSONObject jsonObject = new JSONObject();
        try {
            addAdPositionFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStgType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStgId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStgName());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCrowdId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdModule());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdModuleName());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getConfigResultCode());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getConfigResultMessage());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getSessionId());

            // addLimitFields writes the limit strategy only when non-empty, and each limit list
            // only when non-null and non-empty, so a bean with no limits adds no limit keys.
            addLimitFields(jsonObject, statisticsAdBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告请求事件
     *
     * @param statisticsAdBean
     */
    public static void reportAdRequestEvent(StatisticsAdBean statisticsAdBean) {
        // A null bean is ignored. The payload is the basic fields plus start, finish and total
        // request time. If a put throws, the method returns without uploading.
        if(statisticsAdBean == null)return;
        JSONObject jsonObject = new JSONObject();
        try {
            // addBasicFields catches its own JSONExceptions, so the catch here only sees failures
            // from the three timing puts.
            addBasicFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Same payload as reportAdRequestEvent plus the caller's fill count under one extra key. The
     * count is written as given, with no range check.
     */
    public static void reportAdRequestWithCount(StatisticsAdBean statisticsAdBean, int fillCount) {
        if(statisticsAdBean == null)return;
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean, jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());
            jsonObject.put(StringDecoder.decode(""), fillCount);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告请求结果事件
     */
    public static void reportAdRequestResult(StatisticsAdBean statisticsAdBean, int errorCode, String errorMsg) {
        // The upload decision goes like this. A null bean is ignored. A bean not marked for
        // source-request upload is only logged in debug builds. For one strategy type, the error
        // must pass the priority or suppression checks below. Every other strategy type is
        // uploaded directly.
        if(statisticsAdBean == null) return;
        // 不上传时只在调试模式下打印日志
        if(!statisticsAdBean.isSourceRequestUpload()){
            if(AdStatsReporter.isDebug()){
                JSONObject jsonObject = new JSONObject();
                try {
                    addBasicFields(statisticsAdBean,jsonObject);
                    jsonObject.put(StringDecoder.decode(""), errorCode);
                    jsonObject.put(StringDecoder.decode(""), errorMsg);
                    jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
                    jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
                    jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());

                    // The S2S price and material durations are added only when positive, so 0 or a
                    // negative value means the key is absent.
                    if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                        jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestPriceTake());
                    }
                    if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                        jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestMaterialTake());
                    }
                    JSONObject jsonAllObject = new JSONObject();
                    jsonAllObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    jsonAllObject.put(StringDecoder.decode(""), jsonObject);
                    LogUtils.logd(logTag,JsonUtils.formatJson(jsonAllObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // equals is called on getStgType(), so the strategy type must be non-null when the bean is
        // marked for upload.
        if (statisticsAdBean.getStgType().equals(StringDecoder.decode(""))) {
            String priority = statisticsAdBean.getPriority();
            // When the priority matches the decoded constant, an info line is logged and control
            // falls through to the upload at the end.
            if (StringDecoder.decode("").equals(priority)) {
                LogUtils.logi(logTag,StringDecoder.decode(""));
            }else{
                // Any other priority is checked against errorCodeMessages. A code missing from the
                // table, or a message that does not match its entry, is only debug-logged and the
                // method returns. A matching code falls through and is uploaded. For example,
                // errorCode 200 with any message matches because its table entry is empty.
                if (!isSuppressedCode(errorCode, errorMsg)) {
                    if(AdStatsReporter.isDebug()){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            addBasicFields(statisticsAdBean,jsonObject);
                            jsonObject.put(StringDecoder.decode(""), errorCode);
                            jsonObject.put(StringDecoder.decode(""), errorMsg);
                            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
                            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
                            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());

                            if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestPriceTake());
                            }
                            if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestMaterialTake());
                            }

                            JSONObject jsonAllObject = new JSONObject();
                            jsonAllObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            jsonAllObject.put(StringDecoder.decode(""), jsonObject);

                            LogUtils.logd(logTag,JsonUtils.formatJson(jsonAllObject.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            }
        }

        // Reached for other strategy types, for the matched priority, and for table-matched codes.
        // If a put throws, the method returns without uploading.
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), errorCode);
            jsonObject.put(StringDecoder.decode(""), errorMsg);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());
            if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestPriceTake());
            }
            if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getS2SRequestMaterialTake());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }


    /**
     * 广告填充事件
     *
     * @param statisticsAdBean
     * @param isSucceed
     * @param tryFillAdindex
     */
    public static void reportAdFillEvent(StatisticsAdBean statisticsAdBean, boolean isSucceed, int tryFillAdindex) {
        // Fill event: the success flag, the attempt index, the source, the placement, eCPM and a
        // session id. Unlike most request methods, a JSONException here still lets the partial
        // payload upload.
        if(statisticsAdBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            // The flag is written as one of two decoded strings, not as a JSON boolean.
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(isSucceed ? "" : ""));
            // The index is written as text, so 3 becomes "3".
            jsonObject.put(StringDecoder.decode(""), String.valueOf(tryFillAdindex));
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getSourceId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPlacementId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpm());
            // Session id order: the request session id when non-empty. Otherwise an empty string
            // when the session id is empty, or else the session id. For example, request "" with
            // session "abc" gives "abc".
            if(!TextUtils.isEmpty(statisticsAdBean.getReqSessionId())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getReqSessionId());
            } else if (TextUtils.isEmpty(statisticsAdBean.getSessionId())) {
                jsonObject.put(StringDecoder.decode(""), "");
            }else{
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getSessionId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告展示事件
     *
     * @param statisticsAdBean
     * @param reportImpression
     * @param reason
     */
    public static void reportAdImpressionWithReason(StatisticsAdBean statisticsAdBean, String adSource, int reportImpression, String reason) {
        // Impression event with a caller-given status code, reason and ad source on top of the
        // basic fields. A null bean is ignored and a JSONException cancels the upload.
        if(statisticsAdBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), reportImpression);
            // The reason, the ad source and the cache-pool snapshot are added only when non-empty.
            // Empty values leave their keys out instead of writing "".
            if (!TextUtils.isEmpty(reason)) {
                jsonObject.put(StringDecoder.decode(""), reason);
            }

            if (!TextUtils.isEmpty(adSource)) {
                jsonObject.put(StringDecoder.decode(""), adSource);
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getCachePoolStrWhenAdShow())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCachePoolStrWhenAdShow());
            }
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getImpressionType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getImpressionOrder());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            // The ad-pool position id is added only when non-null. The cache placement eCPM is
            // added only when it is not -1, which marks "unset": -1 is left out but 0 is written.
            if(statisticsAdBean.getAdpoolAdposId()!=null){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdpoolAdposId());
            }
            if(statisticsAdBean.getAdPoolCachePlacementEcpm() != -1){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdPoolCachePlacementEcpm());
            }
            // The today and total impression counters are always written, even when zero.
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getTodayImpTimes());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getTotalImpTimes());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告点击事件
     * @param statisticsAdBean isntall
     */
    public static void reportAdClickEvent(StatisticsAdBean statisticsAdBean) {
        // Click event: the basic fields, unit request count and type, timings, the optional
        // ad-pool position id, click duration and the install flag. A null bean is ignored and a
        // JSONException cancels the upload.
        if(statisticsAdBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            if(statisticsAdBean.getAdpoolAdposId()!=null){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdpoolAdposId());
            }
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdClickTake());
            // isInstall is written as a JSON boolean.
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.isInstall());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告点击事件（含isCilckSame）
     * @param statisticsAdBean isntall，isCilckSame
     */
    public static void reportAdClickSameEvent(StatisticsAdBean statisticsAdBean) {
        // Same payload as reportAdClickEvent plus the isCilckSame value, which is added only when
        // the getter returns non-null.
        if(statisticsAdBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            if(statisticsAdBean.getAdpoolAdposId()!=null){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdpoolAdposId());
            }
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdClickTake());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.isInstall());
            if (statisticsAdBean.getIsCilckSame() != null) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getIsCilckSame());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告关闭事件
     *
     * @param statisticsAdBean isCilckSame
     */
    public static void reportAdCloseEvent(StatisticsAdBean statisticsAdBean) {

        // Close event: unit request fields, timings and close duration, plus isCilckSame when
        // non-null. Unlike the click events, no ad-pool position id is written.
        if(statisticsAdBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdCloseTake());
            if (statisticsAdBean.getIsCilckSame() != null) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getIsCilckSame());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告奖励事件
     *
     * @param statisticsAdBean
     */
    public static void reportAdRewardTake(StatisticsAdBean statisticsAdBean) {
        // Reward event: the basic fields, unit request count and type, timings and the reward
        // duration. A null bean is ignored and a JSONException cancels the upload.
        if(statisticsAdBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRewardTake());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 奖励事件
     *
     * @param statisticsAdBean isShowWithView
     */
    public static void reportAdRewardView(StatisticsAdBean statisticsAdBean) {
        // Same fields as reportAdRewardTake plus isShowWithView when the getter returns non-null.
        if(statisticsAdBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRewardTake());
            if (statisticsAdBean.getIsShowWithView() != null) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getIsShowWithView());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告错误事件
     *
     * @param statisticsAdBean
     */
    public static void reportAdError(StatisticsAdBean statisticsAdBean, ErrorInfo error) {
        // The error's code and message are read inside the try. Only JSONException is caught, so a
        // null ErrorInfo ends the call with a NullPointerException, and error must be non-null.
        if(statisticsAdBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), error.getCode());
            jsonObject.put(StringDecoder.decode(""), error.getMessage());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRewardTake());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }


    public static void reportNoopAlias(StatisticsAdBean statisticsAdBean) {

    }

    /**
     * 本地上报事件
     *
     * @param jsonObject
     */
    public static void reportRawLocal(String event, JSONObject jsonObject) {
        // Sends a payload the caller has already built through reportLocal. Common fields,
        // channel, city and timestamp are added, but no bean event data is merged and nothing is
        // passed to the third-party backend.
        getInstance().reportLocal(event, jsonObject);
    }


    /**
     * 广告汇总数据上报
     * @param adBean
     */
    public static void reportSummaryLocal(AdSummaryBean adBean){
        // Summary upload: the shared summary fields, then result, request, fill and show counts,
        // pre-download time and cache-pool details. A JSONException is only printed and the
        // partial object is still sent through reportLocal.
        JSONObject jsonObject = new JSONObject();
        try {
            addAdSummaryFields(adBean, jsonObject);
            jsonObject.put(StringDecoder.decode(""), adBean.getResult());
            jsonObject.put(StringDecoder.decode(""), adBean.getRequestCount());
            jsonObject.put(StringDecoder.decode(""), adBean.getFillCount());
            jsonObject.put(StringDecoder.decode(""), adBean.getShowCount());
            long preDownloadTime = adBean.getPreDownloadTime();
            // The pre-download time is written only when positive, so 0 means absent. The debug
            // log below still prints the raw value.
            if(preDownloadTime > 0){
                jsonObject.put(StringDecoder.decode(""), preDownloadTime);
            }
            jsonObject.put(StringDecoder.decode(""), adBean.getCachePoolInfo());
            jsonObject.put(StringDecoder.decode(""), adBean.getCachePoolSize());

            int adCacheAdapterCount = adBean.getCacheAdapterCount();
            // A non-negative adapter count is written as an Integer and a negative one is replaced
            // by a decoded string. The all-cache count is written when positive and otherwise
            // becomes -1. For example, an adapter count of 0 stays 0, an all-cache count of 0
            // becomes -1, and 5 stays 5.
            Object adCacheCount = adCacheAdapterCount >= 0 ? Integer.valueOf(adCacheAdapterCount) : StringDecoder.decode("");
            jsonObject.put(StringDecoder.decode(""), adCacheCount);
            int allCacheCount = adBean.getAllCacheCount();
            int adAllCacheCount = allCacheCount > 0?allCacheCount:-1;
            jsonObject.put(StringDecoder.decode(""), adAllCacheCount);
            // These three log calls only print the values gathered above and add nothing to the
            // payload.
            LogUtils.logd(StringDecoder.decode(""),StringDecoder.decode(""));
            LogUtils.logd(StringDecoder.decode(""),StringDecoder.decode("") + preDownloadTime +
                    StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + adBean.getCachePoolInfo()+
                    StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + adBean.getCachePoolSize() +
                    StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + adCacheAdapterCount + StringDecoder.decode("") +
                    StringDecoder.decode("") + StringDecoder.decode("") + allCacheCount + StringDecoder.decode(""));
            LogUtils.logd(StringDecoder.decode(""),StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().reportLocal(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告汇总事件数据上报
     * @param adBean
     */
    public static void reportSummaryEventLocal(AdSummaryBean adBean){
        // Summary event: the shared summary fields plus the event type and detail, sent through
        // reportLocal. A JSONException still lets the partial object go out.
        JSONObject jsonObject = new JSONObject();
        try {
            addAdSummaryFields(adBean, jsonObject);
            jsonObject.put(StringDecoder.decode(""), adBean.getEventType());
            jsonObject.put(StringDecoder.decode(""), adBean.getEventDetail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().reportLocal(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 广告汇总数据
     * @param adBean
     * @param jsonObject
     */
    private static void addAdSummaryFields(AdSummaryBean adBean, JSONObject jsonObject) throws JSONException {
        // Throws JSONException to its caller instead of catching it, so a failure stops the
        // remaining puts and the caller decides whether to send. When the virtual position id is
        // empty, the real id and name fill the virtual keys. Otherwise the virtual id and name are
        // used.
        jsonObject.put(StringDecoder.decode(""), adBean.getAdPosId());
        jsonObject.put(StringDecoder.decode(""), adBean.getSessionId());
        jsonObject.put(StringDecoder.decode(""), adBean.getAdPositionType());
        jsonObject.put(StringDecoder.decode(""), adBean.getAdPosName());
        jsonObject.put(StringDecoder.decode(""), adBean.getAdType());
        jsonObject.put(StringDecoder.decode(""), adBean.getStgId());
        if (TextUtils.isEmpty(adBean.getVAdPosId())) {
            jsonObject.put(StringDecoder.decode(""), adBean.getAdPosId());
            jsonObject.put(StringDecoder.decode(""), adBean.getAdPosName());
        }else{
            jsonObject.put(StringDecoder.decode(""), adBean.getVAdPosId());
            jsonObject.put(StringDecoder.decode(""), adBean.getVAdPosName());
        }
        jsonObject.put(StringDecoder.decode(""), adBean.getSourceId());
        jsonObject.put(StringDecoder.decode(""), adBean.getPlacementId());
        jsonObject.put(StringDecoder.decode(""), adBean.getPreloadMode());
        jsonObject.put(StringDecoder.decode(""), adBean.getLoadingType());
        jsonObject.put(StringDecoder.decode(""), adBean.getEcpm());
        jsonObject.put(StringDecoder.decode(""), adBean.getEcpmReveal());
    }

    /**
     * 统计ad信息
     *
     * @param statisticsAdBean
     */
    public static void reportStatisticsObject(NativeVideoAd statisticsAdBean) {
        // Serializes the ad object with fastjson, passing a StatisticsPropertyFilter built from
        // its runtime class and no extra serializer features, then parses the text back into an
        // org.json object for upload. statisticsAdBean must be non-null, and a parse failure means
        // nothing is sent.
        String j = JSON.toJSONString(statisticsAdBean, new StatisticsPropertyFilter(statisticsAdBean.getClass()), new SerializerFeature[0]);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(j);
            getInstance().upload(StringDecoder.decode(""), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地上传 键值对数据
     * @param key
     * @param value
     */
    public static void reportPairLocal(String key, String value) {
        // Sends one key/value pair as a two-field payload through reportLocal. Null arguments are
        // passed to put as they are.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), key);
            jsonObject.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInstance().reportLocal(StringDecoder.decode(""), jsonObject);
    }

    /**
     * Writes the position-level fields shared by most bean-based events. It catches its own
     * JSONException, so an exception partway keeps the keys already written, skips the rest, and
     * the caller is not told.
     */
    private static void addAdPositionFields(StatisticsAdBean statisticsAdBean, JSONObject jsonObject) {
        try {
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPositionId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdPosId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdPosDbId());
            // posId is reused as a temporary. With an empty virtual id it holds the real id and
            // then the real name. Otherwise it holds the virtual id and then the virtual name.
            String posId = statisticsAdBean.getvAdPosId();
            if (TextUtils.isEmpty(posId)){
                posId = statisticsAdBean.getAdPosId();
                jsonObject.put(StringDecoder.decode(""), posId);
                posId = statisticsAdBean.getAdPosName();
                jsonObject.put(StringDecoder.decode(""), posId);
            }else{
                jsonObject.put(StringDecoder.decode(""), posId);
                posId = statisticsAdBean.getvAdPosName();
                jsonObject.put(StringDecoder.decode(""), posId);
            }

            // The real position name is also written under its own key whichever branch ran above.
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdPosName());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdPositionType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdPositionTypeName());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getShowLimit());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getEcpmLimit());
            // The config id and version are read from the live loader config and params on every
            // call, not from the bean, so they show the config current at report time.
            jsonObject.put(StringDecoder.decode(""), AdLoaderConfig.getInstance().getConfigId());
            jsonObject.put(StringDecoder.decode(""), AdStatsReporter.getParams().getConfigVersion());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getLoadMode());
            // Both request ids are added only when non-empty.
            if (!TextUtils.isEmpty(statisticsAdBean.getCsjRequestId())) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCsjRequestId());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getPlacementRequestId())) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPlacementRequestId());
            }
            // The IP and city are added only when a user service is registered and returns a
            // logged-in user. Otherwise the keys are absent rather than null.
            IUserService userService = ModuleService.getService(IUserService.class);
            if(userService != null){
                WxUserLoginResult user = userService.getWxUserInfo();
                if(user!=null){
                    String ip = user.getCurrentIp();
                    String city = user.getCurrentCity();
                    jsonObject.put(StringDecoder.decode(""), ip);
                    jsonObject.put(StringDecoder.decode(""), city);
                }
            }
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getTargetAdWorkerHashCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加基础字段
     */
    private static void addBasicFields(StatisticsAdBean statisticsAdBean, JSONObject jsonObject) {

        // Calls addAdPositionFields first, then adds source, mediation, strategy and ad details.
        // Because JSONObject.put replaces an existing key, the later puts here take precedence
        // over any key written by the position helper. Its own catch means a failure leaves a
        // partial object behind without telling the caller.
        addAdPositionFields(statisticsAdBean, jsonObject);
        try {
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getSourceId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPlacementId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getMediation());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getMediationId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStgId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStgName());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCrowdId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdModule());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdModuleName());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStgType());

            // -1 marks an unset best-waiting time and is left out. Any other value, including 0,
            // is written.
            long stratifyBestWaitingTime = statisticsAdBean.getStratifyBestWaiting();
            if(stratifyBestWaitingTime != -1){
                jsonObject.put(StringDecoder.decode(""), stratifyBestWaitingTime);
            }
            // The advertiser, app and creative text fields that follow are each written only when
            // non-empty.
            if(!TextUtils.isEmpty(statisticsAdBean.getAderIds())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAderIds());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdFromId())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdFromId());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdAppName())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdAppName());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdAppPackageName())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdAppPackageName());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdAppDeveloperName())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdAppDeveloperName());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdReflectionAbnormalClassName())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdReflectionAbnormalClassName());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdvertiser())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdvertiser());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdTitle())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdTitle());
            }
            if (!TextUtils.isEmpty(statisticsAdBean.getAdDesc())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdDesc());
            }
            if(statisticsAdBean.getPromotionPrdEcpm() != null){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPromotionPrdEcpm());
            }
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpm());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpmReveal());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdType());
            String adStyleName = statisticsAdBean.getAdStyleName();
            if(!TextUtils.isEmpty(adStyleName)){
                jsonObject.put(StringDecoder.decode(""), adStyleName);
            }
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdStyle());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdMode());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPriority());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getWeight());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getSessionId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getReqSessionId());
            if(!TextUtils.isEmpty(statisticsAdBean.getSourceSessionId())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getSourceSessionId());
            }
            // Both SDK version keys are gated on the version name being non-empty. The version
            // code is not written on its own.
            if(!TextUtils.isEmpty(statisticsAdBean.getAdSdkVersionName())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdSdkVersionCode());
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdSdkVersionName());
            }
            // The fill type is written only when a fill position is present, and the two go
            // together.
            if (!TextUtils.isEmpty(statisticsAdBean.getFillAdpos())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFillType());
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFillAdpos());
            }
            // The bean's open-share flag is always written. The global open-share price is added
            // only when open share is enabled in the loader config and the price is non-null.
            boolean enableOpenShare = AdLoaderConfig.isOpenShareEnabled();
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.isOpenShare());
            if(enableOpenShare){
                Double openSharePrice = AdLoaderConfig.getOpenSharePrice();
                if(openSharePrice != null){
                    jsonObject.put(StringDecoder.decode(""), openSharePrice.doubleValue());
                }
            }
            // The predict flag is always written. The predicted eCPM and the predict id are added
            // only when non-empty.
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.isPredict());
            if(!TextUtils.isEmpty(statisticsAdBean.getPredictEcpm())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPredictEcpm());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getPredictId())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPredictId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the strategy and load-detail events. It throws JSONException to the caller, and
     * each limit key is written only when it has content.
     */
    private static void addLimitFields(JSONObject jsonObject, StatisticsAdBean statisticsAdBean) throws JSONException {
        if (!TextUtils.isEmpty(statisticsAdBean.getLimitStg())) {
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getLimitStg());
        }
        if (statisticsAdBean.getLimitAdId() != null && statisticsAdBean.getLimitAdId().size() > 0) {
            List<String> limitAdId = statisticsAdBean.getLimitAdId();
            jsonObject.put(StringDecoder.decode(""), limitAdId);
        }
        if (statisticsAdBean.getLimitPlatform() != null && statisticsAdBean.getLimitPlatform().size() > 0) {
            List<String> limitPlatform = statisticsAdBean.getLimitPlatform();
            jsonObject.put(StringDecoder.decode(""), limitPlatform);
        }
    }

    /**
     * 错误码在表中且错误信息匹配（或表中信息为空）时返回true
     */
    private static boolean isSuppressedCode(int errorCode, String msg) {
        // Returns true only for codes in errorCodeMessages. An empty stored message matches any
        // msg. A stored message containing the separator is split and each piece is compared with
        // msg exactly. Otherwise the whole stored message must equal msg. A code absent from the
        // table, such as 12345, returns false. A null msg matches only the empty-entry case.
        if (errorCodeMessages.containsKey(errorCode)) {
            String message = errorCodeMessages.get(errorCode);
            if (TextUtils.isEmpty(message)) {
                return true;
            } else {
                if (message != null && message.contains(StringDecoder.decode(""))) {
                    String[] split = message.split(StringDecoder.decode(""));
                    for (String m : split) {
                        if (m.equals(msg)) return true;
                    }
                } else {
                    if (message.equals(msg)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Delegates to SceneUtil so that statistics code gets session ids from the same generator as
     * the rest of the app.
     */
    public static String newSessionId() {
        return SceneUtil.newSessionId();
    }

    /**
     * Sends an error code and reason as a raw local event. If a put throws, the exception is
     * swallowed and nothing is sent.
     */
    public static void reportErrorCode(int errCode, String errorReason){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), errCode);
            jsonObject.put(StringDecoder.decode(""), errorReason);
            reportRawLocal(StringDecoder.decode(""), jsonObject);
        }catch (JSONException e){

        }
    }

    /**
     * 广告加载详情上报
     *
     */
    public static void reportAdLoadDetail(StatisticsAdBean statisticsAdBean,
                                      long processWaitingTake,
                                      long imagePreloadTake,
                                      long videoPreloadTake
                                      ){
        // Load-detail event. It has no null check, so the bean must be non-null. It writes the
        // position fields, an explicit subset of strategy and pricing fields, and the three
        // durations measured by the caller. A JSONException cancels the upload.
        JSONObject jsonObject = new JSONObject();
        try {
            addAdPositionFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getSourceId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPlacementId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStgId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStgName());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCrowdId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdModule());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdModuleName());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStgType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpm());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdEcpmReveal());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFillCount());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestNum());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getUnitRequestType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPriority());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getWeight());
            // Unlike addBasicFields, this writes the best-waiting time even when it is -1.
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStratifyBestWaiting());

            jsonObject.put(StringDecoder.decode(""), processWaitingTake);
            jsonObject.put(StringDecoder.decode(""), imagePreloadTake);
            jsonObject.put(StringDecoder.decode(""), videoPreloadTake);

            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getSessionId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.isUseLocalStg());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCachePlacementId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCacheSourceId());
            // The cache and current placement eCPMs are left out when -1. The cache duration is
            // added only when positive.
            if(statisticsAdBean.getCachePlacementEcpm() != -1) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCachePlacementEcpm());
            }
            jsonObject.put(StringDecoder.decode(""),statisticsAdBean.getCachePlacementPriority());
            jsonObject.put(StringDecoder.decode(""),statisticsAdBean.getCurrentPlacementId());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCurrentSourceId());
            if(statisticsAdBean.getCurrentPlacementEcpm()!= -1) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCurrentPlacementEcpm());
            }
            jsonObject.put(StringDecoder.decode(""),
                    statisticsAdBean.getCurrentPlacementPriority());

            if(statisticsAdBean.getCacheTake() > 0) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCacheTake());
            }

            // The limit type is always written. applyLimitConfig sets it to 7 or 0, depending on
            // whether a limit strategy was configured.
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getLimitType());
            if(!TextUtils.isEmpty(statisticsAdBean.getLimitStg())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getLimitStg());
            }
            if(statisticsAdBean.getLimitAdId()!=null && statisticsAdBean.getLimitAdId().size()>0){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getLimitAdId());
            }
            if(statisticsAdBean.getLimitPlatform()!=null && statisticsAdBean.getLimitPlatform().size()>0){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getLimitPlatform());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getMSessionId())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getMSessionId());
            }
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPreloadType());

            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.isPredict());
            if(!TextUtils.isEmpty(statisticsAdBean.getPredictEcpm())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPredictEcpm());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getPredictId())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getPredictId());
            }
            addLimitFields(jsonObject, statisticsAdBean);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }

    /**
     * 变更策略组限制
     * @param statisticsAdBean
     * @param adLimitConfig
     */
    public static void applyLimitConfig(StatisticsAdBean statisticsAdBean, PositionConfigBean adLimitConfig) {
        // Copies limit settings from the position config onto the bean and reports nothing; later
        // reports read these values. adLimitConfig must be non-null. A non-empty limit strategy
        // sets limit type 7, and anything else sets 0.
        if(!TextUtils.isEmpty(adLimitConfig.getLimitStg())){
            String log = StringDecoder.decode("") + adLimitConfig.getLimitStg();
            LogUtils.logi(StringDecoder.decode(""),log);
            statisticsAdBean.setLimitStg(adLimitConfig.getLimitStg());
            statisticsAdBean.setLimitType(7);
        }else {
            statisticsAdBean.setLimitType(0);
        }
        // The lists are set only when the config list is non-null and non-empty. An empty config
        // list leaves whatever list the bean already held.
        if(adLimitConfig.getLimitAdId()!=null && adLimitConfig.getLimitAdId().size()>0){
            if (AdStatsReporter.isDebug()) {
                String log = StringDecoder.decode("") + JSON.toJSONString(adLimitConfig.getLimitAdId());
                LogUtils.logi(StringDecoder.decode(""),log);
            }
            statisticsAdBean.setLimitAdId(adLimitConfig.getLimitAdId());
        }
        if(adLimitConfig.getLimitPlatform()!=null && adLimitConfig.getLimitPlatform().size()>0){
            if (AdStatsReporter.isDebug()) {
                String log = StringDecoder.decode("") + JSON.toJSONString(adLimitConfig.getLimitPlatform());
                LogUtils.logi(StringDecoder.decode(""),log);
            }
            statisticsAdBean.setLimitPlatform(adLimitConfig.getLimitPlatform());
        }
    }


    /**
     * 广告展示数据上报
     */
    public static void reportAdImpression(StatisticsAdBean statisticsAdBean, AdSummaryBean items, int reportImpression,
                                         String reason){
        // Impression upload that adds device-state flags and summary info on top of the basic
        // fields. A null bean is ignored and a JSONException cancels the upload.
        if(statisticsAdBean == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);

            jsonObject.put(StringDecoder.decode(""), reportImpression);
            // Unlike reportAdImpressionWithReason, the reason is put even when empty.
            jsonObject.put(StringDecoder.decode(""), reason);

            if(!TextUtils.isEmpty(statisticsAdBean.getCachePoolStrWhenAdShow())){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getCachePoolStrWhenAdShow());
            }
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getImpressionType());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getImpressionOrder());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            if(statisticsAdBean.getAdpoolAdposId()!=null){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdpoolAdposId());
            }
            // Both impression durations are written: this one always, and the second only when it
            // is positive.
            jsonObject.put(StringDecoder.decode(""),statisticsAdBean.getAdImpressionTake());
            if(statisticsAdBean.getAdPoolCachePlacementEcpm() != -1){
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdPoolCachePlacementEcpm());
            }
            long adImpressingTake = statisticsAdBean.getAdImpressingTake();
            if(adImpressingTake > 0){
                jsonObject.put(StringDecoder.decode(""), adImpressingTake);
            }
            // items is optional. When present, its session id is added if non-empty and its extra
            // info if non-null.
            if (items != null) {
                if (!TextUtils.isEmpty(items.getSessionId())) {
                    jsonObject.put(StringDecoder.decode(""), items.getSessionId());
                }
                if (items.getExtraInfo() != null) {
                    jsonObject.put(StringDecoder.decode(""), items.getExtraInfo());
                }

            }
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getTodayImpTimes());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getTotalImpTimes());
            if (statisticsAdBean.getIsShowWithView() != null) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getIsShowWithView());
            }
            if (statisticsAdBean.getIsSameResource() != null) {
                jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getIsSameResource());
            }
            // Developer-settings, USB-debugging and VPN state are read at call time, so they show
            // the device state at the moment of the impression.
            jsonObject.put(StringDecoder.decode(""), Machine.isOpenDevelopmentSettings(AdStatsReporter.getContext()));
            jsonObject.put(StringDecoder.decode(""), Machine.isOpenUsbDebug(AdStatsReporter.getContext()));
            jsonObject.put(StringDecoder.decode(""), NetUtil.isVPN());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);

        // The status code chooses the event name: exactly 200 goes to one event, and any other
        // value, such as 0 or 500, goes to the other.
        if(reportImpression == 200){
            getInstance().upload(StringDecoder.decode(""), jsonObject);
        }else {
            getInstance().upload(StringDecoder.decode(""), jsonObject);
        }
    }

    /**
     * 上报广告位的拉取结果
     * @param statisticsAdBean
     * @param result
     */
    public static void reportAdRequestTimes(StatisticsAdBean statisticsAdBean, int result) {
        // A null bean logs a warning and returns. Otherwise a debug line with the placement id is
        // printed before the payload is built.
        if(statisticsAdBean == null){
            LogUtils.logw(StringDecoder.decode(""),StringDecoder.decode(""));
            return;
        }

        String p = StringDecoder.decode("") + statisticsAdBean.getPlacementId() + StringDecoder.decode("");
        LogUtils.logd(StringDecoder.decode(""),p);
        JSONObject jsonObject = new JSONObject();
        try {
            addBasicFields(statisticsAdBean,jsonObject);
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getStartRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getFinishRequestTime());
            jsonObject.put(StringDecoder.decode(""), statisticsAdBean.getAdRequestTake());
            // The result code is written as text, so 1 becomes "1".
            jsonObject.put(StringDecoder.decode(""), String.valueOf(result));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        addEventData(jsonObject, statisticsAdBean);
        getInstance().upload(StringDecoder.decode(""), jsonObject);
    }


    /**
     * Merges the bean's extra event JSON into dst through StatisticsDataAUtils.mergeJson. It does
     * nothing when the bean has no extra data, but srcBean itself must be non-null.
     */
    private static void addEventData(JSONObject dst, StatisticsAdBean srcBean) {
        if(srcBean.getEventDataJsonObject()!=null){
            StatisticsDataAUtils.mergeJson(srcBean.getEventDataJsonObject(),dst);
        }
    }

    /**
     * Main send path: wraps the payload with buildEventJson, passes it to StatisticsController,
     * and for two specific event names also to the third-party statistics backend. A JSONException
     * from wrapping drops the event silently.
     */
    public void upload(String eventName, JSONObject jsonObject) {
        try {

            JSONObject eventObject = buildEventJson(eventName,jsonObject);

            StatisticsController.getInstance(AdStatsReporter.getContext()).uploadEvent(eventName, eventObject);

            // Both backends receive the same eventObject instance, so the third-party call sees
            // exactly what StatisticsController was given.
            if (eventName.equals(StringDecoder.decode("")) || eventName.equals(StringDecoder.decode("")) ) {
                ThirdPartyFactory.getStatistics().execUpload(AdStatsReporter.getContext(), eventName,eventObject);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Same as upload but never passes the event to the third-party backend. The summary, pair,
     * error-code and raw-local methods use this path.
     */
    public void reportLocal(String eventName, JSONObject jsonObject) {
        try {
            JSONObject eventObject = buildEventJson(eventName,jsonObject);
            StatisticsController.getInstance(AdStatsReporter.getContext()).uploadEvent(eventName, eventObject);
        } catch (JSONException e) {

        }
    }

    /**
     * Layers an event in fixed order: a copy of the common fields, then channel, city and
     * timestamp, then the caller's payload, then the channel flags. Keys written after the merge
     * replace same-named payload keys.
     */
    private JSONObject buildEventJson(String eventName, JSONObject jsonObject) throws JSONException {

        // Built from a copy of commonParams, because that map is unmodifiable and shared by all
        // events.
        JSONObject eventObject = new JSONObject(commonParams);
        //渠道
        String channel = ChannelResolver.getChannel(AdStatsReporter.getContext());
        eventObject.put(StringDecoder.decode(""), channel);
        //定位的城市
        IUserService userService = ModuleService.getService(IUserService.class);
        WxUserLoginResult user = userService.getWxUserInfo();
        // city stays null when no user is available. Putting null removes the key from the
        // JSONObject, so such events carry no city.
        String city = null;
        if(user != null){
            city = user.getCurrentCity();
        }
        eventObject.put(StringDecoder.decode(""), city);
        // java.sql.Timestamp.toString formats local time as yyyy-mm-dd hh:mm:ss.fffffffff, to
        // nanosecond precision, rather than epoch milliseconds.
        String timeStampStr = new Timestamp(System.currentTimeMillis()).toString();
        eventObject.put(StringDecoder.decode(""), timeStampStr);

        // The caller's payload is merged here, after the common fields, channel, city and
        // timestamp.
        StatisticsDataAUtils.mergeJson(jsonObject, eventObject);

        //渠道
        boolean isDefault = channel.equals(StringDecoder.decode(""));
        eventObject.put(StringDecoder.decode(""), isDefault);
        eventObject.put(StringDecoder.decode(""), channel);
        eventObject.put(StringDecoder.decode(""), true);
        // In debug builds, event names with a certain prefix log only the caller's payload, and
        // other names log the full wrapped event. Logging does not change what is returned.
        if(AdStatsReporter.isDebug()){
            JSONObject object = new JSONObject();
            if(eventName.startsWith(StringDecoder.decode(""))){
                object.put(eventName, jsonObject);
            }else{
                object.put(eventName, eventObject);
            }

            LogUtils.logd(logTag,JsonUtils.formatJson(object.toString()));
        }
        return eventObject;
    }
}
