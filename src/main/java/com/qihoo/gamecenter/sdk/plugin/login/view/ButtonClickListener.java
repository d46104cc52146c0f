package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

/**
 * The "phone registered already" page's start button: resets the password to the typed one, or
 * with none typed logs in with the phone's token.
 */
final class ButtonClickListener implements View.OnClickListener {
	final PhoneRegistedDialog dialog;

	ButtonClickListener(PhoneRegistedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == dialog.startButton) {
			dialog.onSubmit();
		}
	}
}
