package com.qihoo.gamecenter.paysdk.plugin.profile.task;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/** Uploads the picture at the intent's "head_shot" path; the reply ("" when none came) goes to the callback. */
public class UploadHeadPicTask extends AsyncTask<Void, Void, String> {
	private final UploadRequest request;
	private final Intent intent;
	private final IDispatcherCallback callback;

	public UploadHeadPicTask(UploadRequest request, Intent intent, IDispatcherCallback callback) {
		this.request = request;
		this.intent = intent;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		return request.upload(intent.getStringExtra("head_shot"));
	}

	@Override
	protected void onPostExecute(String result) {
		callback.onFinished(result == null ? "" : result);
	}
}
