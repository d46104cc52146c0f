package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.plugin.net.http.HttpAgent;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.request.ResponseHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * One passport request made in the background; start() hands its reply to a ResponseHandler on
 * the main thread.
 */
public abstract class BaseDispatchTask extends AsyncTask<Object, Void, Object> {
	protected final Context context;
	protected final Intent intent;
	protected final HttpAgent requester;
	private ResponseHandler handler;

	protected BaseDispatchTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		this.requester = HttpClient2.getInstance(context, SdkUtils.getUserAgent());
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
