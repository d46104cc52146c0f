package com.qihoo.gamecenter.sdk.plugin.login.view;

/**
 * The next second of the reset page's wait before the SMS code may be asked for again.
 */
final class CountdownTask implements Runnable {
	final ResetPwdWithoutSmsCode view;

	CountdownTask(ResetPwdWithoutSmsCode view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.tickCountdown();
	}
}
