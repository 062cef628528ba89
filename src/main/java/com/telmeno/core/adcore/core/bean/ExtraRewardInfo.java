package com.telmeno.core.adcore.core.bean;

/** An extra reward that a video ad grants beside its main one. */
public class ExtraRewardInfo {
}
