/*
 * Obtains the device OAID and caches it in shared preferences. fetchOaid is the entry point: with
 * a cached OAID it applies that value at once and starts one silent refresh. With retryPending set
 * it marks device state 4 and starts a silent refresh. Otherwise, unless a request is already in
 * flight, it starts a non-silent request. Non-silent results go through reportResult; success then
 * runs applyOaid, which sets state 3, and failure sets state 4. Silent requests only update the
 * stored OAID and ignore errors. requestOaid uses OaidFetcher when SdkParams carries an OAID
 * config, and MiitHelper otherwise.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.utils.MiitHelper;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.deviceActivate.DeviceActivation;
import com.telmeno.core.sensorsdata.SensorsDataTracker;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public class OaidManager {

    /**
     * volatile is needed so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile OaidManager instance;
    private SharePrefenceUtils prefs;
    private String oaid;
    private boolean reported; //获取结果只上报一次
    private boolean retryPending; //错误码500且网络正常时置位，之后只做静默请求
    /**
     * Static, so it is shared by every instance. -1 means no non-silent request is pending.
     * fetchOaid sets it, reportResult reads and resets it, and the in-flight guard in fetchOaid
     * relies on it.
     */
    static long lastRequestTime = -1;


    /**
     * Only the context passed on the first call builds the instance; contexts from later calls go
     * only to the methods that take them.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads the cached OAID and the two flags, so their values survive process restarts.
     */
    public OaidManager(Context context) {
        prefs = new SharePrefenceUtils(context, StringDecoder.decode(""));
        oaid = prefs.getString(StringDecoder.decode(""));
        reported = prefs.getBoolean(StringDecoder.decode(""), false);
        retryPending = prefs.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * Only non-silent paths call this. The elapsed time is computed before lastRequestTime is
     * reset, so it measures from the fetchOaid call that started the request.
     */
    private void reportResult(Context context, int code, String oaid) {
        long elapse = SystemClock.elapsedRealtime() - lastRequestTime;
        String log = StringDecoder.decode("") + elapse + StringDecoder.decode("") + code + StringDecoder.decode("") + oaid;
        LogUtils.logw(StringDecoder.decode(""), log);
        lastRequestTime = -1;

        // reported is persisted, so the analytics event is sent at most once across launches,
        // while the log line above is written every time.
        if (reported) {
            return;
        }
        JSONObject extData = new JSONObject();
        try {
            extData.put(StringDecoder.decode(""), elapse);
            extData.put(StringDecoder.decode(""), code == 200);
            // On success the payload carries the OAID; on failure it carries a message chosen by
            // the error code.
            if (code == 200) {
                extData.put(StringDecoder.decode(""), oaid);

            } else {
                String fail_msg;
                // Codes without a case of their own fall to the default message. 1008611 is also
                // produced locally by the manufacturer check in requestOaid.
                switch (code) {
                    case 1008611:
                        fail_msg = StringDecoder.decode("");
                        break;
                    case 1008612:
                        fail_msg = StringDecoder.decode("");
                        break;
                    case 1008613:
                        fail_msg = StringDecoder.decode("");
                        break;
                    case 500:
                        fail_msg = StringDecoder.decode("");
                        break;
                    case 1008615:
                        fail_msg = StringDecoder.decode("");
                        break;
                    default:
                        fail_msg = StringDecoder.decode("");
                        break;
                }
                extData.put(StringDecoder.decode(""), fail_msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataTracker.getInstance().track(StringDecoder.decode(""), extData);
        prefs.putBoolean(StringDecoder.decode(""), true);
        reported = true;
        // The method returns early once reported is set, so retryPending can only be set by the
        // first reported result.
        if (code == 500 && Machine.isNetworkOK(context)) {
            //网络正常但仍返回500时，标记为待重试
            retryPending = true;
            prefs.putBoolean(StringDecoder.decode(""), true);
        }
    }



    private void requestOaid(final Context context, final boolean silent, final Runnable onOaid) {
        SdkParams params = AdStatsReporter.getParams();
        // isSkipped always returns false, so the branch depends only on SdkParams being present
        // with a non-empty OAID config.
        if (!isSkipped() && params != null && !TextUtils.isEmpty(params.getOaidConfig())) {
            new OaidFetcher(new OaidFetcher.OaidListener() {
                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    // A silent success updates the stored OAID but runs no callback and does not
                    // change the device state.
                    if (silent) {
                        AdStatsReporter.setOaid(oaid);
                        OaidManager.this.oaid = oaid;
                        prefs.putString(StringDecoder.decode(""), oaid);
                    }else {
                        reportResult(context, 200, oaid);
                        applyOaid(oaid, onOaid);
                    }
                }
                @Override
                public void OnError(int code) {
                    // Errors from silent requests are dropped.
                    if (!silent) {
                        reportResult(context, code, "");
                        DeviceActivation.getInstance().setDeviceInfoState(4);
                    }
                }
            }).start(context, params.getOaidConfig());
        } else {
            // A null manufacturer is replaced with a decoded default, and the value is trimmed
            // before the case-insensitive comparison.
            String manufacturer = Build.MANUFACTURER == null ? StringDecoder.decode("") : Build.MANUFACTURER.trim();
            //部分厂商直接按失败处理
            if (StringDecoder.decode("").equalsIgnoreCase(manufacturer) || StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
                if (!silent) {
                    reportResult(context, 1008611, "");
                    DeviceActivation.getInstance().setDeviceInfoState(4);
                }
                return;
            }
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnOAIDAvalid(@NonNull String oaid) {
                    if (silent) {
                        AdStatsReporter.setOaid(oaid);
                        OaidManager.this.oaid = oaid;
                        prefs.putString(StringDecoder.decode(""), oaid);
                    }else {
                        reportResult(context, 200, oaid);
                        applyOaid(oaid, onOaid);
                    }
                }

                @Override
                public void OnError(int code) {
                    if (!silent) {
                        reportResult(context, code, "");
                        DeviceActivation.getInstance().setDeviceInfoState(4);
                    }
                }
            });
            // Starts the lookup; results arrive through the AppIdsUpdater callbacks above.
            miitHelper.getDeviceIds(context);
        }

    }

    private boolean isSkipped() {
        return false;
    }


    /**
     * The OAID is set in AdStatsReporter before onOaid runs, so the callback can read it there.
     * The value is then persisted and state 3 is set.
     */
    private void applyOaid(String oaid, Runnable onOaid) {
        AdStatsReporter.setOaid(oaid);
        if (onOaid != null) {
            onOaid.run();
        }
        prefs.putString(StringDecoder.decode(""), oaid);
        DeviceActivation.getInstance().setDeviceInfoState(3);
    }

    /**
     * This flag is kept only in memory, so each instance makes at most one silent request per
     * process.
     */
    private boolean initRequested = false;
    //只静默获取一次oaid并保存
    private void requestOaidOnce(final Context context) {
        if (initRequested) {
            return;
        }
        initRequested = true;
        requestOaid(context, true, null);
    }

    public void fetchOaid(Context context, Runnable onOaid) {
        // With a cached OAID, onOaid runs synchronously before returning.
        if (!TextUtils.isEmpty(oaid)) {
            String msg = StringDecoder.decode("") + oaid;
            LogUtils.logw(StringDecoder.decode(""), msg);
            applyOaid(oaid, onOaid);
            requestOaidOnce(context);
            return;
        } else if (retryPending) {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
            DeviceActivation.getInstance().setDeviceInfoState(4);
            requestOaidOnce(context);
            return;
        }
        // A non-silent request is already pending, so this caller's onOaid is not run.
        if (lastRequestTime != -1) {
            return;
        }
        // Set before the request so that reportResult can compute the elapsed time.
        lastRequestTime = SystemClock.elapsedRealtime();
        requestOaid(context, false, onOaid);
    }

}
