/*
 * Submits the new password on the done or unspecified keyboard action when the new-password field
 * is not empty, then returns false so the default handling still runs.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class ResetPwdEditorActionListener implements TextView.OnEditorActionListener {

	final ResetPwdWithSmsCode code;

	ResetPwdEditorActionListener(ResetPwdWithSmsCode resetpwdwithsmscode) {
		this.code = resetpwdwithsmscode;
	}

	public final boolean onEditorAction(TextView textview, int id, KeyEvent keyevent) {
		if ((id == 6 || id == 0) && !TextUtils.isEmpty(code.newPwdEditText.getText().toString()))
			ResetPwdWithSmsCode.submitNewPassword(code);
		return false;
	}
}
