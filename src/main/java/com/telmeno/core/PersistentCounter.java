/*
 * Loads a stored long from MMKV into an AtomicLong when the singleton is first requested; getValue
 * logs the value and returns it, and nothing shown changes it after loading.
 */
package com.telmeno.core;

import com.telmeno.core.base.utils.log.LogUtils;

import java.util.concurrent.atomic.AtomicLong;

import unnamed.StringDecoder;
import com.telmeno.core.base.utils.MMKVUtils;

/**
 * 从 MMKV 读取持久化的累积计数并暴露读取接口。
 */
public final class PersistentCounter {

    private final AtomicLong value = new AtomicLong(0L);
    private static final String TAG = StringDecoder.decode("");

    /** 获取单例实例。 */
    public static PersistentCounter getInstance() {
        return SingletonHolder.instance;
    }

    private PersistentCounter() {
        // A missing key yields 0.
        long restored = MMKVUtils.mmkvWithID(StringDecoder.decode("")).decodeLong(StringDecoder.decode(""), 0L);
        value.set(restored);
    }

    /** 获取当前累积值。 */
    public long getValue(){
        String message = StringDecoder.decode("") + value;
        LogUtils.logd(StringDecoder.decode(""), message);
        return value.get();
    }

    private static class SingletonHolder {
        private static final PersistentCounter instance = new PersistentCounter();
    }
}
