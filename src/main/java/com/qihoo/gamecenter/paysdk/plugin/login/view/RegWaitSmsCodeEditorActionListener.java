/*
 * Submits registration when the keyboard action is done or unspecified and the SMS code field is
 * not empty.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class RegWaitSmsCodeEditorActionListener implements TextView.OnEditorActionListener {

	final RegWaitSmsCodeDialog dialog;

	RegWaitSmsCodeEditorActionListener(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyevent) {
		// Action 6 is IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED; returning false lets the
		// default handling run as well.
		if ((actionId == 6 || actionId == 0) && !TextUtils.isEmpty(dialog.smsCodeInput.getText().toString()))
			RegWaitSmsCodeDialog.submitRegister(dialog);
		return false;
	}
}
