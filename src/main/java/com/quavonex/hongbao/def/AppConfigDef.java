/*
 * A static, mutable settings holder with no logic.
 */
package com.quavonex.hongbao.def;

/**
 * The app's settings. The WeChat app id is not given by the source: the app sets it before it registers with
 * WeChat.
 */
public class AppConfigDef {
    public static String wxAppId = "";
}
