/*
 * Submits registration when the keyboard sends a done or IME_NULL action, but only if the SMS code
 * field holds text.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * 验证码界面 EditorActionListener
 */
final class RegWaitSmsCodeEditorActionListener implements OnEditorActionListener {

	final RegWaitSmsCodeDialog dialog;

	RegWaitSmsCodeEditorActionListener(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			// The check reads smsCodeInput from the dialog rather than v, so that field is tested
			// whichever view raised the action.
			String code = dialog.smsCodeInput.getText().toString();
			if (!TextUtils.isEmpty(code)) {
				RegWaitSmsCodeDialog.register(dialog);
			}
		}
		// Returning false leaves the action unconsumed, so the default IME handling still runs.
		return false;
	}

}
