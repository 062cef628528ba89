/*
 * An ad source that looks up its app id by source type in the shared ad-source config cache when
 * constructed. The id is null when no config exists, and it is read only once, not refreshed.
 */
package com.telmeno.core.gdtcore;

import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;

import unnamed.AdRequest;
import unnamed.AdSourceConfigCache;

/** The GDT (Tencent Youlianghui) ad source, with GDT's app id for this app as the ad source config cache gives it. */
public class GDTSource extends AdRequest {
    private final String appId;

    public GDTSource(String sourceType) {
        super(sourceType);
        AdSourceIDConfig config = AdSourceConfigCache.getInstance().getConfig(sourceType);
        appId = config != null ? config.getAppId() : null;
    }

    public String getAppId() {
        return appId;
    }
}
