package com.qihoo.gamecenter.sdk.plugin.login.view;

/**
 * The next second of the registration code page's wait before a code may be asked for again.
 */
final class CountdownRunnable implements Runnable {
	final RegWaitSmsCodeDialog dialog;

	CountdownRunnable(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.updateCountdown();
	}
}
