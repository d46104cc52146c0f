/*
 * Finishes the login input dialog's setup after being posted: views are built first, then
 * listeners are bound, then the next step is chosen. If auto-login is on, it only turns auto-login
 * off. Otherwise it goes to page 2 when one-key login is skipped or no SIM card is present, and in
 * any other case it hides the keyboard and goes to page 12.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class PostInitRunnable implements Runnable {
	
	final LoginInputDialog dialog;

	PostInitRunnable(LoginInputDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		LoginInputDialog.initViews(dialog);
		LoginInputDialog.bindListeners(dialog);
		if (LoginInputDialog.isAutoLogin(dialog))
			LoginInputDialog.setAutoLoginEnabled(dialog, false);
		else if (dialog.skipOneKeyLogin()
				|| !SdkUtils.hasSimCard(dialog.mContext))
			dialog.callback.changeTo(2, null,
					"LoginInputDialog,mRunPostInit");
		else {
			SdkUtils.hideSoftInput(dialog.inputView.getContext());
			dialog.callback.changeTo(12, null,
					"LoginInputDialog,mRunPostInit");
		}
	}
}
