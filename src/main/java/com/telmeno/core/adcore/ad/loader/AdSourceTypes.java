/*
 * Gives other code the ad kind of any loader, which AdLoader keeps protected.
 */
package com.telmeno.core.adcore.ad.loader;

import com.telmeno.core.adcore.global.AdSourceType;

/** The kinds of ad, as the loaders report them. */
public final class AdSourceTypes {

    private AdSourceTypes() {
    }

    /** The kind of ad a loader loads: the one its position's config gives. */
    public static AdSourceType resolve(AdLoader loader) {
        // Reads the package-visible positionItem directly; same value as getAdSourceType.
        return loader.positionItem.getAdType();
    }
}
