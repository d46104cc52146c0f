package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

/** One second of the refresh button's countdown. */
final class CountdownTickRunnable implements Runnable {
	final VerifySMSCodeDialog dialog;

	CountdownTickRunnable(VerifySMSCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.tickCountdown();
	}
}
