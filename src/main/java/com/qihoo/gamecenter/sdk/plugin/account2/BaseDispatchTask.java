package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.request.ResponseHandler;

/**
 * One passport request made in the background, with the session's cookies; start() hands its reply to a ResponseHandler on
 * the main thread.
 */
public abstract class BaseDispatchTask extends AsyncTask<Object, Void, Object> {
	protected final Context context;
	protected final Intent intent;
	protected final HttpServerAgent requester;
	private ResponseHandler handler;

	protected BaseDispatchTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		this.requester = HttpServerAgentImpl.getInstance(context);
	}

	/** The request itself, run off the main thread. */
	protected abstract String performRequest();

	public final void start(ResponseHandler handler) {
		this.handler = handler;
		execute();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (handler != null)
			handler.onResponse((String) result, context);
	}
}
