/*
 * Stand-in for CSJ's ad SDK (not served): the listener of an ad's app download; no ad here downloads one.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
