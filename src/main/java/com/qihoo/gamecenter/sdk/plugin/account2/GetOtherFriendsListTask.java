/*
 * Requests the friend/getother endpoint on a background thread and returns only the "data" part of
 * the decrypted, user-filled reply. The DES key is generated per request and stored on
 * GetOtherFriendsListModule so the decrypt step can reuse it. A failed request yields null, which
 * onPostExecute replaces with a 400 error JSON; otherwise the extracted data string goes to the
 * callback unchanged.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

final class GetOtherFriendsListTask extends AsyncTask<Void, Void, String> {

	private Intent data;

	private IDispatcherCallback callback;
	
	/**
	 * The owning module provides the Context and holds the per-request DES key.
	 */
	GetOtherFriendsListModule module;

	GetOtherFriendsListTask(GetOtherFriendsListModule moduleHandler, Intent i, IDispatcherCallback cb) {
		this.module = moduleHandler;
		data = i;
		callback = cb;
	}

	@Override
	protected String doInBackground(Void... params) {
		List<NameValuePair2> nvps = new ArrayList<NameValuePair2>();
		String appId = data.getStringExtra("app_key");
		String nonce = SdkUtils.createNonce();

		String accessToken = data.getStringExtra("access_token");

		nvps.add(new NameValuePair2("appid", appId));
		nvps.add(new NameValuePair2("nonce", nonce));

		List<NameValuePair2> extraParams = new ArrayList<NameValuePair2>();
		extraParams.add(new NameValuePair2("access_token", accessToken));

		// The key must be set on the module before buildUrl, because decrypt below reads the same
		// field.
		module.desKey = SdkUtils.createDesKey();
		String url = SdkUtils.buildUrl("https://social.service.example/7/friend/getother?", nvps, extraParams, extraParams, module.desKey);

		HttpClient2 httpClient = HttpClient2.getInstance(module.context, SdkUtils.getHttpConfig());

		String res = httpClient.get(url);

		Logger.debug("Plugin.GetOtherFriendsListTask", "appid=" + appId);
		Logger.debug("Plugin.GetOtherFriendsListTask", "nonce=" + nonce);
		Logger.debug("Plugin.GetOtherFriendsListTask", "access_token=***");
		Logger.debug("Plugin.GetOtherFriendsListTask", "DesKey=***");

		Logger.debug("Plugin.GetOtherFriendsListTask", "url=" + url);
		Logger.debug("Plugin.GetOtherFriendsListTask", "result=" + res);

		// Post-processing runs only when the HTTP call returned something; null goes straight to
		// onPostExecute.
		if (res != null) {
			res = SdkUtils.decrypt(res, module.desKey);
			Logger.debug("Plugin.GetOtherFriendsListTask", "GetOtherFriendsListTask result is " + res);
			// User info is filled into the "data" field first, and then only that field's value is
			// kept, so the callback receives the inner data rather than the whole envelope.
			res = SdkUtils.getJsonValue(SdkUtils.fillUserInfo(module.context, res, "data", false), "data");
			Logger.debug("Plugin.GetOtherFriendsListTask", "GetOtherFriendsListTask nick is " + res);
		}

		return res;
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			// A null result means the request failed; callers get a 400 error JSON instead of
			// null.
			if (result == null) { // 接口请求异常的错误码
				String error = SdkUtils.buildErrorResult(400, "http request exception");
				Logger.debug("Plugin.GetOtherFriendsListTask", "GetOtherFriendsListTask result is " + error);
				callback.onFinished(error);
				return;
			}

			Logger.debug("Plugin.GetOtherFriendsListTask", "GetOtherFriendsListTask result is " + result);
			callback.onFinished(result);
		}
	}
}
