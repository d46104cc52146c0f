/*
 * Shows the soft keyboard for the registered-phone dialog's password field each time the watched
 * view gains focus; losing focus does nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PhoneRegistedFocusListener implements View.OnFocusChangeListener {

	final PhoneRegistedDialog dialog;
	
	final Context context;

	PhoneRegistedFocusListener(PhoneRegistedDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Mode 4 is SOFT_INPUT_STATE_VISIBLE, which asks the window to show the keyboard.
			dialog.activity.getWindow().setSoftInputMode(4);
			InputMethodManager localInputMethodManager = (InputMethodManager) context
					.getSystemService("input_method");
			// getSystemService may return null, and in that case the keyboard is simply not shown.
			if (localInputMethodManager != null) {
				localInputMethodManager.showSoftInput(dialog.passwordInput, 1);
			}
		}
	}
}
