package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.KeyEvent;
import android.widget.TextView;

/** The phone field's "done" key: checks the number typed and goes on with it. */
final class PhoneEditorActionListener implements TextView.OnEditorActionListener {
	final VerifyPhoneNumberDialog dialog;

	PhoneEditorActionListener(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 6 || actionId == 0) {
			dialog.verifyPhoneNumber();
			return true;
		}
		return false;
	}
}
