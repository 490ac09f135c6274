/*
 * Builds bare Intents whose action is one of the BroadcastActions strings, one method per action,
 * with no extras, component or flags set.
 */
package com.bridenia.android.lvb.mvp;

import android.content.Intent;

public class IntentFactory {

	public static Intent createLoginIntent() {
		return new Intent(BroadcastActions.loginAction);
	}

	public static Intent createCertificateIntent() {
		return new Intent(BroadcastActions.certificateAction);
	}

	public static Intent createPaySuccessIntent() {
		return new Intent(BroadcastActions.paySuccessAction);
	}

	public static Intent createStartPollingIntent() {
		return new Intent(BroadcastActions.startPollingAction);
	}
}
