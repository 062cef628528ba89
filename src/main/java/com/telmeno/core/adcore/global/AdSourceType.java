/*
 * Five fixed constants; nothing here attaches values or behaviour to them.
 */
package com.telmeno.core.adcore.global;

/** The kinds of ad a loader loads. */
public enum AdSourceType {
    FEED, INTERACTION, FULL_VIDEO, SPLASH, REWARD_VIDEO
}
