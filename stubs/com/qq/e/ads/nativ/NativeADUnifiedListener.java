/* Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): a self-render ad load's answer. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
