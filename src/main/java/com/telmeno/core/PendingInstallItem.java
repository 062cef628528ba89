/*
 * Three final fields set once in the constructor. Getters expose the package and click time. The
 * statistics bean has package access, so only code in com.telmeno.core reads it.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;

/**
 * An ad click on an app to download: the app's package, when it was clicked, and the click's
 * statistics, sent again once the app is installed.
 */
public class PendingInstallItem {
    private final String packageName;
    private final long clickTime;
    final StatisticsAdBean statisticsBean;

    public PendingInstallItem(String packageName, long clickTime, StatisticsAdBean statisticsBean) {
        this.packageName = packageName;
        this.clickTime = clickTime;
        this.statisticsBean = statisticsBean;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getClickTime() {
        return clickTime;
    }
}
