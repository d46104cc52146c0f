/*
 * Shows the dialog's verification progress message and posts a HideProgressRunnable on the same
 * view 5000 ms later, which hides it and reports failure.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;

final class ShowProgressRunnable implements Runnable {

	ShowProgressRunnable(VerifySMSCodeDialog dialog) {
		this.dialog = dialog;
	}

	final VerifySMSCodeDialog dialog;

	public final void run() {
		dialog.verifyProgress.show(StringResources.getString(StringIds.verify_sms_code_progress));
		dialog.verifyProgress.postDelayed(new HideProgressRunnable(this), 5000L);
	}
}
