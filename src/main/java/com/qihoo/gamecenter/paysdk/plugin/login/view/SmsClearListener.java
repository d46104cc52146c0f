package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

/**
 * Clears the ResetPwdWithoutSmsCode page's smsCodeInput.
 */
final class SmsClearListener implements View.OnClickListener {
	final ResetPwdWithoutSmsCode dialog;

	SmsClearListener(ResetPwdWithoutSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.smsCodeInput.setText("");
	}
}
