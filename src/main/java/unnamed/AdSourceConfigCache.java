/*
 * Holds one shared map from ad source type key to AdSourceIDConfig, filled from
 * AdSourceConfigStore. Call init or loadConfigs before getInstance, which throws
 * IllegalStateException until an instance exists. Reset empties the current map and then reloads
 * it. When nothing is loaded, lookups return null or an empty map instead of failing.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.adcore.ad.loader.cache.AdSourceConfigStore;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AdSourceConfigCache {
    public static final String TAG = StringDecoder.decode("");
    private static AdSourceConfigCache instance;
    private Map<String, AdSourceIDConfig> configs = new HashMap<>();

    private AdSourceConfigCache() {

    }

    public static AdSourceConfigCache getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        } else {
            return instance;
        }
    }

    public static void init() {
        loadConfigs(null);
    }


    @Deprecated
    public static void loadConfigs(Context ctx) {
        if (instance == null) {
            instance = new AdSourceConfigCache();
        }
        // The field is swapped for a new map, so a map that getConfigs handed out earlier keeps
        // its old contents after a reload.
        instance.configs = AdSourceConfigStore.getAdSourceConfigs();
        String content = StringDecoder.decode("") + instance.configs.toString();
        LogUtils.logd(TAG, content);
    }


    public static void reset() {
        if (instance != null) {
            instance.configs.clear();
        }
        init();
    }

    public AdSourceIDConfig getConfig(String type) {
        if (configs == null){
            return null;
        }
        // An unknown type gives null, and so does a type whose stored value is null.
        if (!configs.containsKey(type)) {
            return null;
        } else {
            return configs.get(type);
        }
    }

    /**
     * Hands out the live map, not a copy, so changes made by callers alter the cache itself.
     */
    public Map<String, AdSourceIDConfig> getConfigs() {
        if (configs == null) {
            return new HashMap<>();
        }
        return configs;
    }
}
