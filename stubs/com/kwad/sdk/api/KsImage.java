/*
 * Stand-in for Kuaishou's ad SDK (not served): one image of a native ad.
 */
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();
}
