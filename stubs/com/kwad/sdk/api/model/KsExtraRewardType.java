/*
 * Stand-in for Kuaishou's ad SDK (not served): marks an int that is a kind of extra reward.
 */
package com.kwad.sdk.api.model;

public @interface KsExtraRewardType {
}
