/* Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): a self-render ad's show callbacks. */
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
