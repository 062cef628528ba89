/*
 * Process-wide mutable fields that AppActivity fills: the resolved channel and the chosen server
 * URL.
 */
package com.quavonex.hongbao.data;

public class AppGlobalData {
    public static String channelCode;
    public static String serverUrl;
}
