package com.telmeno.core.adcore.ad.data;

import java.util.List;

/** An ad position's config as the server gives it. */
public class PositionConfigBean {
    private String limitStg;
    private List<String> limitAdId;
    private List<String> limitPlatform;

    public String getLimitStg() {
        return limitStg;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public List<String> getLimitAdId() {
        return limitAdId;
    }

    public void setLimitAdId(List<String> limitAdId) {
        this.limitAdId = limitAdId;
    }

    public List<String> getLimitPlatform() {
        return limitPlatform;
    }

    public void setLimitPlatform(List<String> limitPlatform) {
        this.limitPlatform = limitPlatform;
    }
}
