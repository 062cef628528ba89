/*
 * A per-ad handler that counts shown ads while the user is within 24 hours of attribution. It
 * reports each new count to the callback as a string and saves it to MMKV. The count is read from
 * storage when the handler is built and changed only under the write lock.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import unnamed.StringDecoder;

/**
 * 广告展示次数计数器，持久化展示总次数，在用户归因后 24 小时内每次展示时回调。
 */
public class AttributionShowCounter implements AdHandler {

    private static final String TAG_SHOW = StringDecoder.decode("");
    private static final String KEY_SHOW_COUNT = StringDecoder.decode("");
    private static final String KEY_SHOW_COUNT_ALT = StringDecoder.decode("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = MMKVUtils.mmkvWithID(StringDecoder.decode(""));

    private int showCount;

    public AttributionShowCounter() {
        this.showCount = store.getInt(StringDecoder.decode(""), 0);
    }

    @Override
    public void onLoaded(AdLoader loader, PriceCallback callback) {
        IUserService userService = ModuleService.getService(IUserService.class);
        if (userService != null) {
            long attrTime = userService.getUserAttributionTime();
            // 86,400,000 ms. Outside this window the ad is not counted, and when no user service
            // is registered every ad is counted.
            if (System.currentTimeMillis() - attrTime > 24 * 3600 * 1000) {
                LogUtils.logd(TAG_SHOW, StringDecoder.decode(""));
                return;
            }
        }
        lock.writeLock().lock();
        try {
            showCount++;
            LogUtils.logd(TAG_SHOW, StringDecoder.decode("") + showCount);
            // Callers must pass a non-null callback. It is invoked inside the lock, after the
            // count is incremented but before the new count is saved.
            callback.onValue(String.valueOf(showCount));
            store.encode(KEY_SHOW_COUNT_ALT, showCount);
        } finally {
            lock.writeLock().unlock();
        }
    }

    // ===== AdHandler 接口 =====

    @Override
    public int getPriority() {
        // Runs right after AttributionEcpmAccumulator (10029).
        return 10030;
    }

    @Override
    public void setCallback(PriceCallback callback) {

    }

}
