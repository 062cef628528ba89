/*
 * Ad handler with priority 7 that reports a price for ad types 4 and 6 only. It passes the
 * loader's eCPM to EcpmAccumulator and forwards each decimal it emits as a string to the callback,
 * logging the position id and the price. setCallback ignores its argument.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.ad.loader.AdLoader;
import com.telmeno.core.base.utils.log.LogUtils;

import java.math.BigDecimal;

import unnamed.StringDecoder;

public class PriceReporter implements AdHandler {
    private static final String TAG = StringDecoder.decode("");


    @Override
    public void setCallback(PriceCallback callback) {

    }

    @Override
    public int getPriority() {
        return 7;
    }

    private static void reportPrice(AdLoader loader, PriceCallback callback, BigDecimal price) {
        String positionId = loader.getPositionId();
        String log = StringDecoder.decode("") + positionId;
        LogUtils.logd(TAG, log);
        // BigDecimal.toString can use exponent form, such as 1E+3, for some scales, and the
        // callback receives that same string.
        log = StringDecoder.decode("") + price.toString();
        LogUtils.logd(TAG, log);
        callback.onValue(price.toString());
    }

    @Override
    public void onLoaded(AdLoader loader, PriceCallback callback) {
        // A null loader, or any ad type other than 4 or 6, returns without calling the callback.
        if (loader == null) {
            return;
        }
        int adType = loader.getAdType();
        if (adType == 6 || adType == 4) {
            EcpmAccumulator.getInstance().emitDecimal(loader.getEcpm(),
                    (price) -> {
                reportPrice(loader, callback, price);
            });
        }
    }


}
