/*
 * Stand-in for Kuaishou's ad SDK (not served; see KsLoadManager): the SDK's entry. Its load manager is ready at
 * once.
 */
package com.kwad.sdk.api;

public class KsAdSDK {
    private static KsLoadManager loadManager = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
