/*
 * Stand-in for CSJ's ad SDK (not served): an image of a self-rendered ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
