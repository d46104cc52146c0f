package com.qihoo.gamecenter.sdk.plugin.modules.weibologin;

final class BindResultRunnable implements Runnable {
	final WeiboLoginHolder holder;
	final String result;
	
	BindResultRunnable(WeiboLoginHolder holder, String result) {
		this.holder = holder;
		this.result = result;
	}

	@Override
	public final void run() {
		// Runs on the holder's handler thread and reads session again here, not when the post was
		// made.
		holder.session.onResult(result);
	}
	
}
