package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

/**
 * The PhoneRegistedDialog page's button: resets the password to the one typed, or with none
 * signs the phone in by its token.
 */
final class PhoneRegistedClickListener implements View.OnClickListener {
	final PhoneRegistedDialog dialog;

	PhoneRegistedClickListener(PhoneRegistedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.confirmButton == v)
			dialog.submitReset();
	}
}
