package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

/**
 * The login screen's buttons: log in, open registration, finding the password or the one-key
 * login, log in with Weibo, show or hide the saved accounts.
 */
final class LoginClickListener implements View.OnClickListener {
	static final int LOGIN = 0;
	static final int REGISTER = 1;
	static final int TOGGLE_ACCOUNTS = 2;
	static final int FIND_PASSWORD = 3;
	static final int WEIBO = 4;
	static final int ONE_KEY = 5;

	final LoginMainLayout view;
	final int action;

	LoginClickListener(LoginMainLayout view, int action) {
		this.view = view;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		if (action == LOGIN) {
			view.login();
		} else if (action == REGISTER) {
			view.startRegister();
		} else if (action == FIND_PASSWORD) {
			view.findPassword();
		} else if (action == WEIBO) {
			view.weiboLogin.start();
		} else if (action == ONE_KEY) {
			view.updateState(LoginCallback.ONE_KEY_LOGIN, null);
		} else {
			boolean show = (view.accountList.getVisibility() != View.VISIBLE) && (view.adapter.getCount() > 0);
			view.accountList.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
