package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;

/** The phone field's clear button: empties the field (its watcher then hides the button). */
final class ClearClickListener implements View.OnClickListener {
	final VerifyPhoneNumberDialog dialog;

	ClearClickListener(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.phoneNumberEdit.setText("");
	}
}
