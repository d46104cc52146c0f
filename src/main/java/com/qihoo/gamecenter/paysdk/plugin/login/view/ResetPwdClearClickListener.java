package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

/**
 * Clears the ResetPwdWithSmsCode page's new password.
 */
final class ResetPwdClearClickListener implements View.OnClickListener {
	final ResetPwdWithSmsCode dialog;

	ResetPwdClearClickListener(ResetPwdWithSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.newPwdEditText.setText("");
	}
}
