package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;

/**
 * A request of the outer SDK's screens, made off the main thread by request(); its reply (null
 * when none came) goes to the termination given to execute.
 */
public abstract class RequestTask extends AsyncTask<String, Void, String> {
	protected final Context context;
	protected final Intent intent;
	protected final HttpExecutor executor;
	private TaskTermination termination;

	protected RequestTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		this.executor = HttpExecutor.newInstance(context);
	}

	public final void execute(TaskTermination termination, String[] params) {
		this.termination = termination;
		execute(params);
	}

	protected abstract String request(String... params);

	@Override
	protected final String doInBackground(String... params) {
		return request(params);
	}

	@Override
	protected final void onPostExecute(String result) {
		if (termination != null) {
			termination.callBack(result, context);
		}
	}
}
