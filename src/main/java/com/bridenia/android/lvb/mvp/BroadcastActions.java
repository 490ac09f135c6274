/*
 * Defines the action strings for the app's broadcast intents; each is the app package name, a dot,
 * then a fixed suffix.
 */
package com.bridenia.android.lvb.mvp;

import com.bridenia.android.lvb.app.AppConfig;

public interface BroadcastActions {

	public static final String prefix = AppConfig.getAppPackage() + ".";

	public static final String loginAction = prefix + "loin";

	public static final String certificateAction = prefix + "certificate";

	public static final String paySuccessAction = prefix + "paysuccess";

	public static final String startPollingAction = prefix + "startPooling";
}
