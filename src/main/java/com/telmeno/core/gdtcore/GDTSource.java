package com.telmeno.core.gdtcore;

import com.telmeno.core.adcore.ad.loader.cache.AdSourceConfigStore;
import com.telmeno.core.adcore.ad.loader.config.AdSourceIDConfig;

import unnamed.AdRequest;

/** The GDT (Tencent Youlianghui) ad source, with GDT's app id for this app as the stored ad source configs give it. */
public class GDTSource extends AdRequest {
    private final String appId;

    public GDTSource(String sourceType) {
        super(sourceType);
        AdSourceIDConfig config = AdSourceConfigStore.getAdSourceConfigs().get(sourceType);
        appId = config != null ? config.getAppId() : null;
    }

    public String getAppId() {
        return appId;
    }
}
