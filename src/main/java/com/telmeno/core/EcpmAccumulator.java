/*
 * Keeps a per-day running total of ad eCPM values and a derived value, total times 100 divided by
 * 1000 and rounded up to three decimals, saved as JSON in MMKV so it survives restarts. onLoaded
 * passes the loader's eCPM through emitDecimal to accumulate. Under a write lock, accumulate
 * resets the totals when the saved date is not today, adds the value and recomputes the derived
 * value. It reports that value only when it changed and a separately stored date matches today.
 * One instance exists, created on the first getInstance call.
 */
package com.telmeno.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class EcpmAccumulator implements AdHandler {
    private static final String tag = StringDecoder.decode("");
    private static final String cacheKey = StringDecoder.decode("");
    private static final String stateKey = StringDecoder.decode("");
    private static final String dataKey = StringDecoder.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private int showCount;

    private BigDecimal totalEcpm;
    private BigDecimal lastArpu;
    private final MMKV store;
    private final SimpleDateFormat dateFormat;
    private String lastDate;

    /**
     * Only the holder class calls this. It restores the count, total, last derived value and date
     * from the saved JSON; with no saved state or a null parse result, the numbers start at zero
     * and the date stays null.
     */
    private EcpmAccumulator() {
        dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        this.store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));
        showCount = 0;
        String state = store.getString(StringDecoder.decode(""), null);
        if (!TextUtils.isEmpty(state)) {
            EcpmState ecpmState = JSON.parseObject(state, EcpmState.class);
            if (ecpmState != null) {
                this.showCount = ecpmState.showCount;
                this.totalEcpm = new BigDecimal(ecpmState.accumulativeEcpm);
                this.lastArpu = new BigDecimal(ecpmState.accumulativeArpu);
                this.lastDate = ecpmState.cacheDayArpu;
            }
        }

        // These defaults keep the arithmetic in accumulate from meeting null when no state was
        // saved.
        if (totalEcpm == null) {
            totalEcpm = new BigDecimal(0);
        }

        if (lastArpu == null) {
            lastArpu = new BigDecimal(0);
        }
    }

    @Override
    public void onLoaded(AdLoader loader, PriceCallback callback) {
        if (loader == null) {
            return;
        }
        String label = loader.getSource().getSourceType();
        double ecpm = loader.getEcpm();
        recordWithEcpm(label, ecpm, callback);
    }

    private void recordWithEcpm(String label, double ecpm, PriceCallback onEcpmCalculated){
        // emitDecimal calls back at once, so accumulate runs on the caller's thread before
        // onLoaded returns.
        emitDecimal(ecpm, new DecimalCallback() {
            @Override
            public void onResult(BigDecimal value) {
                accumulate(label, onEcpmCalculated, value);
            }
        });
    }

    private void accumulate(String label, PriceCallback onEcpmCalculated, BigDecimal value) {
        lock.writeLock().lock();

        try {

            LogUtils.logd(tag, StringDecoder.decode("") + label);
            LogUtils.logd(tag, StringDecoder.decode("") + value);

            // isSameDay is false for a null or empty date, so the first record with no saved state
            // also starts from zero.
            if (!isSameDay(lastDate)) {
                // 跨天了
                showCount = 0;
                totalEcpm = new BigDecimal(0);
                lastArpu = new BigDecimal(0);
            }

            LogUtils.logd(tag, StringDecoder.decode("") + showCount);
            LogUtils.logd(tag, StringDecoder.decode("") + totalEcpm.toString());
            LogUtils.logd(tag, StringDecoder.decode("") + lastArpu.toString());

            showCount++;
            totalEcpm = totalEcpm.add(value);

            LogUtils.logd(tag, StringDecoder.decode("") + showCount);
            LogUtils.logd(tag, StringDecoder.decode("") + totalEcpm.toString());

            // Example: eCPMs of 12.5 and 7.25 give a total of 19.75, times 100 is 1975.00, and
            // divided by 1000 is 1.975. A total of 0.00015 gives 0.000015, which RoundingMode.UP
            // turns into 0.001.
            BigDecimal arpu = totalEcpm
                    .multiply(BigDecimal.valueOf(100L)).divide(BigDecimal.valueOf(1000L), 3, RoundingMode.UP);
            LogUtils.logd(tag, StringDecoder.decode("") + arpu.toString());

            // The stored date is written only when absent and treated as recorded that first time.
            // The callback can therefore fire only on the day that date was first written,
            // although totals keep accumulating on later days.
            if (isTodayRecorded()){
                LogUtils.logd(tag, StringDecoder.decode(""));
                // compareTo ignores scale, so 1.50 and 1.500 count as equal, and an unchanged
                // value sends nothing.
                if (arpu.compareTo(lastArpu) != 0) {
                    LogUtils.logd(tag, StringDecoder.decode(""));
                    if (onEcpmCalculated != null) {
                        onEcpmCalculated.onValue(arpu.toString());
                    }
                }
            }else {
                LogUtils.logd(tag, StringDecoder.decode(""));
            }

            LogUtils.logd(tag, StringDecoder.decode(""));

            // The value and today's date are saved even when the callback was skipped, so the next
            // comparison is made against this value.
            this.lastArpu = arpu;
            this.lastDate = dateFormat.format(System.currentTimeMillis());
            String jsonData = EcpmState.create(showCount, totalEcpm.toString(), lastArpu.toString(), lastDate);
            store.putString(dataKey, jsonData);
        }finally {
            lock.writeLock().unlock();
        }

    }

    /**
     * The callback receives BigDecimal.valueOf(ecpm), which uses the double's canonical string, so
     * 1.1 stays exactly 1.1; a NaN or infinite value makes valueOf throw NumberFormatException.
     */
    public void emitDecimal(double ecpm, DecimalCallback callback){
        callback.onResult(BigDecimal.valueOf(ecpm));
    }
    /**
     * Class initialization runs once, so concurrent first calls to getInstance share one instance.
     */
    private static class InstanceHolder {
        private static final EcpmAccumulator instance = new EcpmAccumulator();
    }

    public static EcpmAccumulator getInstance() {
        return InstanceHolder.instance;
    }

    public interface DecimalCallback{
        void onResult(BigDecimal value);
    }

    private boolean isTodayRecorded(){
        String value = store.getString(stateKey, null);
        if (TextUtils.isEmpty(value)){
            store.putString(stateKey, dateFormat.format(System.currentTimeMillis()));
            return true;
        }
        return value.equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * This compares formatted strings, so it depends on the same pattern and default locale that
     * formatted the saved date.
     */
    private boolean isSameDay(String cache) {
        if (TextUtils.isEmpty(cache)) {
            return false;
        }
        return cache.equals(dateFormat.format(System.currentTimeMillis()));
    }


    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public int getPriority() {
        return 10;
    }

    /**
     * The JSONField names fix the saved JSON keys, so Java fields can be renamed, but changing
     * these names stops old state from being read back.
     */
    private static class EcpmState{
        @JSONField(name = "currentAdShowCount")
        public int showCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        /**
         * Amounts are kept as strings so the exact BigDecimal digits survive the round trip.
         */
        public static String create(int count, String ecpm, String arpu, String date){
            EcpmState state = new EcpmState();
            state.showCount = count;
            state.accumulativeEcpm = ecpm;
            state.accumulativeArpu = arpu;
            state.cacheDayArpu = date;
            return JSON.toJSONString(state);
        }
    }

}
