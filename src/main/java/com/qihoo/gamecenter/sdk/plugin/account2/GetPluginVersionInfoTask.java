/*
 * Reports the plugin's version to a callback through an AsyncTask. The background step builds a
 * JSON object with hard-coded "version_name" and "version_code", and onPostExecute logs it and
 * passes it to the callback.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class GetPluginVersionInfoTask extends AsyncTask<Void, Void, String> {
    
	private IDispatcherCallback callback;
	
	GetPluginVersionInfoModule module;

	GetPluginVersionInfoTask(GetPluginVersionInfoModule getPluginVersionInfoModule, IDispatcherCallback callback) {
		this.module = getPluginVersionInfoModule;
		this.callback = callback;
	}

	/**
	 * If a put throws, the exception is printed and the object is returned with whatever fields
	 * were added so far.
	 */
	private static String buildVersionInfo() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("version_name", "E1.1.9");
			jo.put("version_code", 189);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	@Override
	protected String doInBackground(Void... unused) {
		String p = buildVersionInfo();
		return p;
	}

	@Override
	protected void onPostExecute(String result) {
		Logger.debug("GetPluginVersionInfoTask", "self check result is " + result);
		if (callback != null) {
			// The result is never null here because buildVersionInfo always returns a JSON string.
			callback.onFinished(result.toString());
		}
	}

}
