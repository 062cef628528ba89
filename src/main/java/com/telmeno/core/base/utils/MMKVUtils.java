/*
 * Thin pass-through to MMKV.mmkvWithID for the given store id.
 */
package com.telmeno.core.base.utils;

import com.tencent.mmkv.MMKV;

public class MMKVUtils {

    public static MMKV mmkvWithID(String id) {
        return MMKV.mmkvWithID(id);
    }
}
