package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

/**
 * The find-password help page's buttons: "I know" returns to the login form, back to the
 * find-password page.
 */
final class ButtonClickListener3 implements View.OnClickListener {
	final FindPasswordDialog dialog;

	ButtonClickListener3(FindPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (v == dialog.knowButton) {
			dialog.callback.updateState(2, null);
		} else if (v == dialog.backButton) {
			dialog.callback.updateState(LoginCallback.FIND_PASSWORD, null);
		}
	}
}
