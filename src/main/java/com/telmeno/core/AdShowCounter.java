/*
 * Counts loads of ads whose type is 4 or 6, keeps the running count in an MMKV store and hands
 * each new count, as a string, to the caller's PriceCallback. The count is restored from the store
 * when the object is built, and each qualifying load increments, logs, reports and then saves it
 * under the write lock.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

public class AdShowCounter implements AdHandler {
    private static final String logTag = StringDecoder.decode("");
    private static final String keyPrefix = StringDecoder.decode("");
    private static final String countKey = StringDecoder.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private int count = 0;
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));

    public AdShowCounter() {
        // Restores the count saved by earlier runs; it starts at 0 when the key is absent.
        count = store.getInt(StringDecoder.decode(""),0);
    }

    @Override
    public void onLoaded(AdLoader loader, PriceCallback callback) {
        if (loader == null) {
            return;
        }
        int adType = loader.getAdType();
        // Any other ad type leaves the count unchanged and the callback uncalled.
        if (adType != 6 && adType != 4) {
            return;
        }
        // The write lock makes the increment, callback and save one step, so concurrent loads
        // cannot lose an increment; the callback runs while the lock is held.
        lock.writeLock().lock();

        try {
            count++;
            String label = loader.getSource().getSourceType();
            LogUtils.logd(logTag, StringDecoder.decode("") + label);
            LogUtils.logd(logTag, StringDecoder.decode("") + count);
            // For example, the third qualifying load passes "3"; the callback must be non-null
            // here.
            callback.onValue(String.valueOf(count));
            store.encode(countKey, count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public int getPriority() {
        return 5;
    }
}
