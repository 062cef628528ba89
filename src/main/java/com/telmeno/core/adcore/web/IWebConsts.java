/*
 * Groups the string keys and method names shared by the web-related code into nested constant
 * interfaces, plus a set of integer tip codes. Each string is computed by StringDecoder.decode
 * when the interface is first loaded, so none is a compile-time constant: they cannot serve as
 * switch case labels or annotation values, and code should compare them with equals. The integer
 * codes in TipType are ordinary constants.
 */
package com.telmeno.core.adcore.web;

import unnamed.StringDecoder;

public interface IWebConsts {

	/**
	 * Method-name strings grouped under JS; like every string here, each is decoded once during
	 * class initialization and stays fixed afterwards.
	 */
	interface JS {
		String METHOD_GET_H5_DATA =  StringDecoder.decode("");
		String METHOD_REFRESH = StringDecoder.decode("");
		String METHOD_ON_BACKPRESSED = StringDecoder.decode("");
		String METHOD_ON_NOTIFY_WEB_MESSAGE = StringDecoder.decode("");
		String METHOD_ON_RESUME = StringDecoder.decode("");
		String METHOD_ON_PAUSE = StringDecoder.decode("");
		String METHOD_HANDLE_EVENT = StringDecoder.decode("");
		String METHOD_CLOSEAD = StringDecoder.decode("");
		String METHOD_SDK_AD_LISTENER = StringDecoder.decode("");
		String METHOD_AD_VIEW_LISTENER = StringDecoder.decode("");
	}
	/**
	 * Key strings kept apart from the launch parameters below, so the same decoded value is shared
	 * by every class that reads or writes these entries.
	 */
	interface Key {
		String KEY_PHEAD = StringDecoder.decode("");
		String KEY_DATA = StringDecoder.decode("");
		String KEY_AD_HEAD= StringDecoder.decode("");
	}
	
	/**
	 * Parameter-name strings; the blank line splits the list into two groups that behave
	 * identically at runtime.
	 */
	interface ParamsKey {
		String TITLE = StringDecoder.decode("");
		String URL = StringDecoder.decode("");
		String WITHHEAD = StringDecoder.decode("");
		String USEPOST = StringDecoder.decode("");
		String SHOW_TOOLBAR = StringDecoder.decode("");
		String BACK_LAUNCH_PARAMS = StringDecoder.decode("");
		String TAKEOVER_BACK_PRESSED = StringDecoder.decode("");
		String CALL_BACK_WHEN_RESUME_AND_PAUSE = StringDecoder.decode("");
		String IS_FULL_SCREEN = StringDecoder.decode("");
		String SHOW_TITLE = StringDecoder.decode("");
		String POST_DATA = StringDecoder.decode("");
		String CONTROL_PAGE_BACK = StringDecoder.decode("");
		String SHARE_ACTION = StringDecoder.decode("");
		String INJECT_JS = StringDecoder.decode("");
		String INJECT_JSInterface = StringDecoder.decode("");
		String IS_SHOW_PROGRESS_BAR = StringDecoder.decode("");
		String WHEN_LOGIN_RELOAD_PAGE = StringDecoder.decode("");
		String STYLE = StringDecoder.decode("");
		String EXTRA_PARAM = StringDecoder.decode("");

		String START_FROM = StringDecoder.decode("");
		String AD_ID = StringDecoder.decode("");
		String ACTIONBAR_COLOR = StringDecoder.decode("");
		String ACTIONBAR_TITLE_COLOR = StringDecoder.decode("");
		String BACK_ICON_LIGHT = StringDecoder.decode("");
		String STATUS_BAR_LIGHT = StringDecoder.decode("");
	}
	
	/**
	 * Show and hide pairs share a feature: 1 and 2 for one tip, 3 and 4 for the close tip. Because
	 * these are literal ints, they can be used in switch statements.
	 */
	public interface TipType {
		int SHOW_ENERGY_COUNTDOWN_TIP = 1;
		int HIDE_ENERGY_COUNTDOWN_TIP = 2;
		int SHOW_ENERGY_COUNTDOWN_CLOSE_TIP = 3;
		int HIDE_ENERGY_COUNTDOWN_CLOSE_TIP = 4;
	}
	
	
}
