package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;

/** The SMS code field's clear button: empties the field and the code kept for it. */
final class ClearInputListener implements View.OnClickListener {
	final VerifySMSCodeDialog dialog;

	ClearInputListener(VerifySMSCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.smsCode = "";
		dialog.input.setText("");
	}
}
