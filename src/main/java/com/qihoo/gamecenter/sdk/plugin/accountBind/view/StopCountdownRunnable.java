/*
 * Hides the dialog's verification progress and passes (6, 1, null) to the dialog's resultListener.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

final class StopCountdownRunnable implements Runnable {
	final VerifySMSCodeDialog dialog;

	StopCountdownRunnable(VerifySMSCodeDialog dialog) {
		this.dialog = dialog;
	}
	public final void run() {
		dialog.verifyProgress.hide();
		dialog.resultListener.onResult(6, 1, null);
	}
}
