package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Takes the reply of a request that get() sends: 0 and the server's JSON, or -1 and no JSON when
 * none came.
 */
public abstract class CancelableCallback {
	public abstract void onGotContent(int code, String msg, JSONObject ext);

	/** GETs the URL off the main thread and hands the reply to onGotContent on it. */
	public final void get(final Context context, final String url) {
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				return HttpServerAgentImpl.getInstance(context).doGetHttpResp(url);
			}

			@Override
			protected void onPostExecute(Object result) {
				JSONObject json = JsonUtil.toJSONObject((String) result);
				onGotContent(json == null ? -1 : 0, (String) result, json);
			}
		}.execute();
	}
}
