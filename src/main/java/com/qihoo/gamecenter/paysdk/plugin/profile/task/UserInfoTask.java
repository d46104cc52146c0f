package com.qihoo.gamecenter.paysdk.plugin.profile.task;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/** Asks for the user's info; the reply ("" when none came) goes to the callback. */
public class UserInfoTask extends AsyncTask<Void, Void, String> {
	private final UserInfoRequest request;
	private final IDispatcherCallback callback;

	public UserInfoTask(UserInfoRequest request, IDispatcherCallback callback) {
		this.request = request;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		return request.get();
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onFinished(result == null ? "" : result);
	}
}
