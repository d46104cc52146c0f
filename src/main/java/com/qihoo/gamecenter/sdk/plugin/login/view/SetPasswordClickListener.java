/*
 * Calls the dialog's submitPassword when its confirm button is clicked and ignores other views.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

final class SetPasswordClickListener implements View.OnClickListener {

	final SetPasswordDialog dialog;

	SetPasswordClickListener (SetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.confirmButton == v) {
			dialog.submitPassword();
		}
	}
}
