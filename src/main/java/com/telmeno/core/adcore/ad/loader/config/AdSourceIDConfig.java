/*
 * Holds one network's source type and app id, the form in which AdSourceConfigStore keeps them by
 * source type.
 */
package com.telmeno.core.adcore.ad.loader.config;

/** An ad network's ids for this app. */
public class AdSourceIDConfig {
    private String sourceType;
    private String appId;

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        // Joined with a colon; unset fields print as null, as in null:null.
        return sourceType + ":" + appId;
    }
}
