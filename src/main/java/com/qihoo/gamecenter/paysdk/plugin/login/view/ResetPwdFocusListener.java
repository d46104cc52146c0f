/*
 * Shows the soft keyboard for the reset screen's new-password field each time the watched view
 * gains focus; losing focus does nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ResetPwdFocusListener implements View.OnFocusChangeListener {

	final ResetPwdWithSmsCode code;
	
	final Context context;

	ResetPwdFocusListener(ResetPwdWithSmsCode resetpwdwithsmscode, Context context) {
		this.code = resetpwdwithsmscode;
		this.context = context;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Mode 4 is SOFT_INPUT_STATE_VISIBLE, which asks the window to show the keyboard.
			code.activity.getWindow().setSoftInputMode(4);
			InputMethodManager localInputMethodManager = (InputMethodManager) context
					.getSystemService("input_method");
			// getSystemService may return null, and in that case the keyboard is simply not shown.
			if (localInputMethodManager != null) {
				localInputMethodManager.showSoftInput(code.newPwdEditText, 1);
			}
		}
	}
}
