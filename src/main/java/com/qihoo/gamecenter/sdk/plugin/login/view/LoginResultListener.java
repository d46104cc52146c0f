/*
 * Forwards each login reply unchanged to the screen that started that login.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.account.AccountLoginListener;

import org.json.JSONObject;

/**
 * Hands a login's result to the login screen.
 */
final class LoginResultListener extends AccountLoginListener {
	final LoginMainLayout view;

	LoginResultListener(LoginMainLayout view) {
		this.view = view;
	}

	@Override
	public final void onLoginResult(JSONObject data) {
		// Errno 0 ends the screen; any other reply, even null, shows the form with a tip.
		view.onLoginResult(data);
	}
}
