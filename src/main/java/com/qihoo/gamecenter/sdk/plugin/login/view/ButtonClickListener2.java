package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

/**
 * The "use another phone" page's buttons: submit asks an SMS code for the typed number; back
 * returns to the login form.
 */
final class ButtonClickListener2 implements View.OnClickListener {
	final UseOtherPhoneNumRegDialog dialog;

	ButtonClickListener2(UseOtherPhoneNumRegDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v == dialog.submitButton) {
			dialog.submitPhoneNumber();
		} else if ((v == dialog.backButton) && (dialog.callback != null)) {
			dialog.callback.updateState(2, null);
		}
	}
}
