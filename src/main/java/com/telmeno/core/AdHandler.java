/*
 * Interface for per-ad handlers. AttributionShowCounter and AttributionEcpmAccumulator implement
 * it with priorities 10030 and 10029.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;

/** Work run on each loaded ad (see {@link AdLoader#addHandler}); what it works out goes to the callback. */
public interface AdHandler {

    void onLoaded(AdLoader loader, PriceCallback callback);

    void setCallback(PriceCallback callback);

    /** The handler's place among the handlers run on a loaded ad: the lowest runs first. */
    int getPriority();
}
