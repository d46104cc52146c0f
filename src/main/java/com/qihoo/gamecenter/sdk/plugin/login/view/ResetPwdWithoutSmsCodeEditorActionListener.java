/*
 * Submits the new password when the keyboard sends a done or IME_NULL action and the new-password
 * field is not empty. The action is never reported as consumed.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * 重置密码，输入验证码及新密码界面 OnEditorAction。
 */

final class ResetPwdWithoutSmsCodeEditorActionListener implements OnEditorActionListener {

	final ResetPwdWithoutSmsCode dialog;

	ResetPwdWithoutSmsCodeEditorActionListener(ResetPwdWithoutSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			// The check reads newPwdInput from the dialog rather than v, so that field is tested
			// whichever view raised the action, including the SMS code field.
			String code = dialog.newPwdInput.getText().toString();
			if (!TextUtils.isEmpty(code)) {
				ResetPwdWithoutSmsCode.submitNewPassword(dialog);
			}
		}
		return false;
	}

}
