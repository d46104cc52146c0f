package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.KeyEvent;
import android.widget.TextView;

/** The SMS code field's "done" key: submits the code as the submit button does. */
final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
	final VerifySMSCodeDialog dialog;

	SubmitEditorActionListener(VerifySMSCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 6 || actionId == 0) {
			dialog.onSubmit();
			return true;
		}
		return false;
	}
}
