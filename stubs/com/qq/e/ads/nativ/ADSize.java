/* Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): the size asked of an express ad. */
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int AUTO_HEIGHT = -2;

    /**
     * Width and height are dropped here.
     */
    public ADSize(int width, int height) {
    }
}
