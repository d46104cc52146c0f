package com.qihoo.gamecenter.sdk.plugin.account;

/** Hands the fetch's result (the server's reply, with the code when one came) to its callback. */
final class SmsResultNotifier implements Runnable {
	private final SmsFetchThread thread;

	SmsResultNotifier(SmsFetchThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		if (thread.fetcher.callback != null)
			thread.fetcher.callback.onCode(thread.fetcher.result);
	}
}
