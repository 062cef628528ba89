/*
 * Stand-in for Kuaishou's ad SDK (not served): how a native ad's video view plays.
 */
package com.kwad.sdk.api;

public interface KsAdVideoPlayConfig {
}
