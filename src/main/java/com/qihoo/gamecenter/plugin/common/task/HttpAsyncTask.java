package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * A request to a server off the main thread: the subclass sends it and reads the reply into an
 * object; the listener then gets, on the main thread, the status (0 when a reply came, 1 when the
 * request failed), the reply's text and that object (null when the reply could not be read).
 */
public abstract class HttpAsyncTask extends AsyncTask<String, Void, Object> {
	public interface HttpListener {
		void onResult(int status, String response, Object result);
	}

	protected final Context context;
	private final HttpListener listener;
	private String response;

	protected HttpAsyncTask(Context context, HttpListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Sends the request; its reply's text, or null when none came. */
	protected abstract String request(String... params);

	/** The reply read into an object; null when it can't be read. */
	protected abstract Object parse(String response);

	@Override
	protected final Object doInBackground(String... params) {
		response = request(params);
		return response == null ? null : parse(response);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (listener != null) {
			listener.onResult(response == null ? 1 : 0, response, result);
		}
	}
}
