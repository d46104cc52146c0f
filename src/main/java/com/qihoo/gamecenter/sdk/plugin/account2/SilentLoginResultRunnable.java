package com.qihoo.gamecenter.sdk.plugin.account2;

/** Hands the silent login's reply to the game's callback. */
final class SilentLoginResultRunnable implements Runnable {
	private final AutoLoginSilentTask task;
	private final String result;

	SilentLoginResultRunnable(AutoLoginSilentTask task, String result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.callback.onFinished(result);
	}
}
