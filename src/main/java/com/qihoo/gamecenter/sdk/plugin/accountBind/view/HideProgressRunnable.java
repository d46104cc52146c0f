/*
 * Ends the progress shown by ShowProgressRunnable and reports a failed verification to the
 * parent's dialog.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

final class HideProgressRunnable implements Runnable {
	HideProgressRunnable(ShowProgressRunnable parent) {
		this.parent = parent;
	}

	final ShowProgressRunnable parent;

	public final void run() {
		parent.dialog.verifyProgress.hide();
		parent.dialog.onVerifyFailed("DBG");
	}
}
