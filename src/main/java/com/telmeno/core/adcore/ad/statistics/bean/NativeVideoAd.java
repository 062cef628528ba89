package com.telmeno.core.adcore.ad.statistics.bean;

/** The statistics object of a native video ad, reported as its JSON. */
public class NativeVideoAd {
}
