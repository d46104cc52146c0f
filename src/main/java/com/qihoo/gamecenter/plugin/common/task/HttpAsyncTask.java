package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A server request off the main thread: request() runs in the background and its result goes to
 * the listener on the main thread, with the status (0, or -1 when the request threw) and a message.
 */
public abstract class HttpAsyncTask extends AsyncTask<String, Void, Object> {
	public interface HttpListener {
		void onResult(int statusCode, String message, Object data);
	}

	protected final Context context;
	private final HttpListener listener;
	private int statusCode;
	private String message;

	protected HttpAsyncTask(Context context, HttpListener listener) {
		this.context = context;
		this.listener = listener;
	}

	protected abstract Object request(String... params) throws Exception;

	@Override
	protected final Object doInBackground(String... params) {
		try {
			return request(params);
		} catch (Exception e) {
			statusCode = -1;
			message = String.valueOf(e);
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object data) {
		if (listener != null) listener.onResult(statusCode, message, data);
	}
}
