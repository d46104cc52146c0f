package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

/**
 * Clears the ResetPwdWithoutSmsCode page's newPwdInput.
 */
final class PwdClearListener implements View.OnClickListener {
	final ResetPwdWithoutSmsCode dialog;

	PwdClearListener(ResetPwdWithoutSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.newPwdInput.setText("");
	}
}
