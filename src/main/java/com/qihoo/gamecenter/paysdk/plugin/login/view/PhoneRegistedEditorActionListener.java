/*
 * Submits the PhoneRegistedDialog password reset from the keyboard, as long as a password has been
 * typed.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's done key on the PhoneRegistedDialog page submits a typed password.
 */
final class PhoneRegistedEditorActionListener implements TextView.OnEditorActionListener {
	final PhoneRegistedDialog dialog;

	PhoneRegistedEditorActionListener(PhoneRegistedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done (6) or unspecified (0) submits only when the password field is non-empty; with an
		// empty field the key does nothing here.
		if ((actionId == 6 || actionId == 0) && !TextUtils.isEmpty(dialog.passwordInput.getText().toString()))
			dialog.submitReset();
		// Always returns false, so the editor's default handling of the action still runs.
		return false;
	}
}
