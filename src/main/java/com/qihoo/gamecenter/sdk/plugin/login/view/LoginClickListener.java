package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

/**
 * The login screen's buttons: log in, open registration, show or hide the saved accounts.
 */
final class LoginClickListener implements View.OnClickListener {
	static final int LOGIN = 0;
	static final int REGISTER = 1;
	static final int TOGGLE_ACCOUNTS = 2;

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
		} else {
			boolean show = (view.accountList.getVisibility() != View.VISIBLE) && (view.adapter.getCount() > 0);
			view.accountList.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
