/*
 * Persists the map of ad network ids as one fastjson string under a fixed key of its own MMKV
 * store.
 */
package com.telmeno.core.adcore.ad.loader.cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.base.utils.MMKVUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdSourceConfigCache;

/** The ad networks' ids as the ad config last gave them, kept by source type. */
public class AdSourceConfigStore {
    private static final String STORE_ID = "ad_source_configs";
    private static final String KEY = "configs";

    public static Map<String, AdSourceIDConfig> getAdSourceConfigs() {
        String json = MMKVUtils.mmkvWithID(STORE_ID).decodeString(KEY);
        // No stored string gives a new empty map. Each call parses a fresh map, so edits to it
        // stay unsaved until saveAdSourceConfigs.
        return json == null ? new HashMap<>() : JSON.parseObject(json, new TypeReference<HashMap<String, AdSourceIDConfig>>() {
        });
    }

    public static void saveAdSourceConfigs(Map<String, AdSourceIDConfig> configs) {
        MMKVUtils.mmkvWithID(STORE_ID).encode(KEY, JSON.toJSONString(configs));
        // Reset only after the new JSON is written.
        AdSourceConfigCache.reset();
    }
}
