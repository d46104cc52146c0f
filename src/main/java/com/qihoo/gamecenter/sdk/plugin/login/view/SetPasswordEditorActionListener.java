/*
 * Calls submitPassword when the keyboard sends a done or IME_NULL action and the password field is
 * not empty. The action is never reported as consumed.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SetPasswordEditorActionListener implements TextView.OnEditorActionListener {

	final SetPasswordDialog dialog;

	SetPasswordEditorActionListener (SetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			// The check reads passwordInput from the dialog rather than v, so that field is tested
			// whichever view raised the action.
			String code = dialog.passwordInput.getText().toString();
			if (!TextUtils.isEmpty(code)) {
				dialog.submitPassword();
			}
		}
		return false;
	}
}
