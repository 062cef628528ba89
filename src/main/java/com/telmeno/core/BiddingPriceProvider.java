/*
 * Reports the eCPM of type-5 ad loaders to a PriceCallback as a decimal string, through
 * EcpmAccumulator. A null loader or any other type gets no callback at all.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.StringDecoder;

public class BiddingPriceProvider implements AdHandler {

    private static final String logTag = StringDecoder.decode("");

    @Override
    public void onLoaded(final AdLoader loader, final PriceCallback callback) {
        if (loader == null) {
            return;
        }
        int loaderType = loader.getAdType();
        // Only type 5 is priced. For every other type the callback is never invoked.
        if (loaderType == 5) {
            // The position id is captured before the emit, so the lambda can log it whenever the
            // price arrives.
            final String positionId = loader.getPositionId();
            EcpmAccumulator accumulator = EcpmAccumulator.getInstance();
            accumulator.emitDecimal(loader.getEcpm(), price -> reportPrice(positionId, callback, price));
        }
    }

    @Override
    public int getPriority() {
        // A fixed priority of 6, for whatever code orders AdHandler instances.
        return 6;
    }

    @Override
    public void setCallback(PriceCallback callback) {
    }

    /**
     * The callback is dereferenced here without a check. BigDecimal.toString may use exponent
     * notation for very small or very large values.
     */
    private static void reportPrice(String positionId, PriceCallback callback, BigDecimal price) {
        String message = StringDecoder.decode("") + positionId;
        LogUtils.logd(logTag, message);
        LogUtils.logd(logTag, StringDecoder.decode("") + price.toString());
        callback.onValue(price.toString());
    }
}
