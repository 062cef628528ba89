/*
 * A per-ad handler that adds each shown ad's eCPM to a running total and converts that total into
 * an ARPU figure. While the user is within 24 hours of attribution, it reports the figure through
 * the PriceCallback whenever it changes. The count, total and last ARPU live in fields guarded by
 * a write lock. They are saved to MMKV as a fastjson snapshot after each ad, and the constructor
 * restores them. onLoaded passes the loader's source type and eCPM to recordWithEcpm, which does
 * the update inside EcpmAccumulator.emitDecimal's callback.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

/**
 * 累积广告展示次数与 eCPM 并据此换算 ARPU，
 * 在用户归因后 24 小时内 ARPU 发生变化时通过回调上报。
 */
public class AttributionEcpmAccumulator implements AdHandler {

    private static final String TAG = StringDecoder.decode("");
    private static final String KEY_SNAPSHOT = StringDecoder.decode("");

    /**
     * Only the write lock is used, so updates to the three fields and the saved snapshot never
     * interleave.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
    private int showCount = 0;
    private BigDecimal totalEcpm;
    private BigDecimal lastArpu;

    public AttributionEcpmAccumulator() {
        // Missing or empty data leaves the fields null, and the checks below start them at zero. A
        // snapshot whose number strings are null or not numeric makes the BigDecimal constructor
        // throw.
        String snapshot = store.decodeString(StringDecoder.decode(""), null);
        if (!android.text.TextUtils.isEmpty(snapshot)) {
            EcpmSnapshot s = JSON.parseObject(snapshot, EcpmSnapshot.class);
            if (s != null) {
                this.showCount = s.showCount;
                this.totalEcpm = new BigDecimal(s.accumulatedEcpm);
                this.lastArpu = new BigDecimal(s.accumulatedArpu);
            }
        }
        if(totalEcpm == null){
            totalEcpm = new BigDecimal(0);
        }
        if(lastArpu == null){
            lastArpu = new BigDecimal(0);
        }
    }

    private void recordWithEcpm(String adSourceName, final double ecpm, final PriceCallback callback) {
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            long attrTime = userService.getUserAttributionTime();
            // 24 * 3600 * 1000 is 86,400,000 ms and fits in an int. An ad past that time is
            // dropped before anything is counted. With no user service registered there is no
            // cutoff at all.
            if (System.currentTimeMillis() - attrTime > 24 * 3600 * 1000) {
                LogUtils.logd(TAG, StringDecoder.decode(""));
                return;
            }
        }

        // The total grows by the value emitDecimal hands to the callback, not by the raw ecpm
        // argument.
        EcpmAccumulator.getInstance().emitDecimal(ecpm, (perShowEcpm) -> {
            lock.writeLock().lock();
            try {
                LogUtils.logd(TAG, StringDecoder.decode("") + adSourceName);
                LogUtils.logd(TAG, StringDecoder.decode("") + perShowEcpm);
                LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
                LogUtils.logd(TAG, StringDecoder.decode("") + totalEcpm.toString());
                LogUtils.logd(TAG, StringDecoder.decode("") + lastArpu.toString());

                // The count and total are updated inside the lock before the ARPU is derived, so
                // each ad is added exactly once.
                showCount++;
                totalEcpm = totalEcpm.add(perShowEcpm);
                LogUtils.logd(TAG, StringDecoder.decode("") + showCount);
                LogUtils.logd(TAG, StringDecoder.decode("") + totalEcpm.toString());

                // 由累计 eCPM 换算 ARPU（乘 100 再除以 1000，保留 3 位小数向上取整）
                BigDecimal cent2Cny = BigDecimal.valueOf(100);
                BigDecimal arpuRate = BigDecimal.valueOf(1000);
                // Example: a total eCPM of 12.3456 gives 1234.56 / 1000 = 1.23456, which rounds up
                // at three places to 1.235.
                BigDecimal currentArpu = totalEcpm.multiply(cent2Cny)
                        .divide(arpuRate, 3, RoundingMode.UP);
                LogUtils.logd(TAG, StringDecoder.decode("") + currentArpu.toString());

                if (userService != null) {
                    long attrTime = userService.getUserAttributionTime();
                    // The window is checked again when the callback runs, so an update that
                    // arrives after it has closed is still counted but not reported.
                    if (System.currentTimeMillis() - attrTime <= 24 * 3600 * 1000) {
                        // compareTo ignores scale, so 1.23 and 1.230 count as equal and do not
                        // trigger a report.
                        if (currentArpu.compareTo(lastArpu) != 0) {
                            LogUtils.logd(TAG, StringDecoder.decode(""));
                            if (callback != null) {
                                callback.onValue(currentArpu.toString());
                            }
                        }
                    } else {
                        LogUtils.logd(TAG, StringDecoder.decode(""));
                    }
                }
                LogUtils.logd(TAG, StringDecoder.decode(""));
                // Updated whether or not a report was made, so the next ad is compared with this
                // value.
                lastArpu = currentArpu;

                // The numbers are saved as strings so the constructor can rebuild the exact
                // BigDecimal values.
                String payload = EcpmSnapshot.serialize(showCount, totalEcpm.toString(), lastArpu.toString());
                store.encode(KEY_SNAPSHOT, payload);
            } finally {
                lock.writeLock().unlock();
            }
        });
    }

    // ===== AdHandler 接口 =====

    @Override
    public void onLoaded(AdLoader loader, PriceCallback callback) {

        // The source type is used only in the log lines.
        recordWithEcpm(loader.getSource().getSourceType(), loader.getEcpm(), callback);
    }

    @Override
    public int getPriority() {
        // Runs just before AttributionShowCounter (10030), since handlers run lowest first.
        return 10029;
    }

    /**
     * Empty: the callback comes with each onLoaded call instead.
     */
    @Override
    public void setCallback(PriceCallback callback) {

    }

    /**
     * 持久化快照,保存类 ecpm 计算的数据
     */
    private static class EcpmSnapshot {
        /**
         * The JSON names differ from the field names, and saved snapshots depend on them, so
         * renaming them loses older data when it is restored.
         */
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulatedEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulatedArpu;

        public static String serialize(int count, String accum, String arpu) {
            EcpmSnapshot model = new EcpmSnapshot();
            model.showCount = count;
            model.accumulatedEcpm = accum;
            model.accumulatedArpu = arpu;
            return JSON.toJSONString(model);
        }
    }
}
