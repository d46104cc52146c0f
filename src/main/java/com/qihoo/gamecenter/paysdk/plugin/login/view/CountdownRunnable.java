package com.qihoo.gamecenter.paysdk.plugin.login.view;

/**
 * A second of the wait before the SMS code may be asked for again.
 */
final class CountdownRunnable implements Runnable {
	final ResetPwdWithoutSmsCode dialog;

	CountdownRunnable(ResetPwdWithoutSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.updateRefetchButton();
	}
}
