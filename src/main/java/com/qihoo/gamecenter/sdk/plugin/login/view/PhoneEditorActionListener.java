/*
 * Submits the typed phone number from the keyboard's done or enter key.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key on the "use another phone" page submits a typed number.
 */
final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
	final UseOtherPhoneNumRegDialog dialog;

	PhoneEditorActionListener(UseOtherPhoneNumRegDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL comes from an enter key rather than an IME action; an empty field sends
		// nothing.
		if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL)
				&& !TextUtils.isEmpty(dialog.phoneEdit.getText().toString()))
			dialog.submitPhoneNumber();
		// Unconsumed, so the keyboard still runs its default action.
		return false;
	}
}
