/* Stand-in for Tencent GDT's ad SDK (not served; see com.qq.e.comm.pi.AdData): an app ad's published app details. */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {
    String getVersionName();

    String getAuthorName();

    String getPrivacyAgreement();

    String getPermissionsUrl();
}
