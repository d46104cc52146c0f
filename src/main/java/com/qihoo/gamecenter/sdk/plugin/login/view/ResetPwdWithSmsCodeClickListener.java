/*
 * Sends a click on the new-password dialog's submit button to
 * ResetPwdWithSmsCode.submitNewPassword and ignores clicks on any other view.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 重置密码，短信快速验证通过 输入新密码界面 OnClickListener。
 */

final class ResetPwdWithSmsCodeClickListener implements OnClickListener {

	final ResetPwdWithSmsCode dialog;

	ResetPwdWithSmsCodeClickListener(ResetPwdWithSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// This is an identity comparison, so only that exact button instance matches.
		if (dialog.submitButton == v) {
			ResetPwdWithSmsCode.submitNewPassword(dialog);
		}
	}

}
