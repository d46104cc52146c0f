/*
 * Relays a dispatcher result. When the incoming result is the string "true", it starts the held
 * AsyncTask. Either way it forwards the stored message, not the incoming result, to the next
 * callback when one is set.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

final class ChainedCallback implements IDispatcherCallback {

	ChainedCallback(SettingsWriter writer, AsyncTask task, IDispatcherCallback callback, String message) {
		this.writer = writer;
		this.task = task;
		this.callback = callback;
		this.message = message;
	}

	@Override
	public final void onFinished(String result) {
		if ("true".equals(result)) {
			task.execute(new Void[0]);
		}
		if (callback!= null) {
			callback.onFinished(message);
		}
	}
	
	final SettingsWriter writer;
	final AsyncTask task;
	final IDispatcherCallback callback;
	final String message;
}
