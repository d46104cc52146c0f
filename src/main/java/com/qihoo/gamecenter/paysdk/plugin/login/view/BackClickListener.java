package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

/**
 * The find-password page's buttons: back to the login form, or the account's check.
 */
final class BackClickListener implements View.OnClickListener {
	final FindPasswordInputDlg dialog;

	BackClickListener(FindPasswordInputDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == dialog.backButton)
			dialog.callback.changeTo(2, null, "FindPasswordInputDlg,back");
		else if (v == dialog.checkButton)
			FindPasswordInputDlg.checkAccount(dialog);
	}
}
