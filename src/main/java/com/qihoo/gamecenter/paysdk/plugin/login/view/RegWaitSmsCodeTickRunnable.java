package com.qihoo.gamecenter.paysdk.plugin.login.view;

/**
 * A second of the RegWaitSmsCodeDialog page's wait before the SMS code may be asked for again.
 */
final class RegWaitSmsCodeTickRunnable implements Runnable {
	final RegWaitSmsCodeDialog dialog;

	RegWaitSmsCodeTickRunnable(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.tickCountdown();
	}
}
