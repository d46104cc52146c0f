/*
 * Routes the keyboard's done or enter action on the new password field to the dialog's onSubmit,
 * and only while the field holds text.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The "phone registered already" page's new password field: done submits a typed password.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	final PhoneRegistedDialog dialog;

	EditorActionListener(PhoneRegistedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL is what an enter key press reports, so it submits just as done does.
		if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
				&& !TextUtils.isEmpty(dialog.passwordInput.getText().toString())) {
			dialog.onSubmit();
		}
		// Returning false leaves the action unconsumed, so the editor's own handling of it still
		// runs.
		return false;
	}
}
