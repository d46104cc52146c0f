/*
 * Fetches a message notice for a given message id and delivers the decrypted JSON to a callback.
 * The background step builds the signed URL, storing a fresh DES key on the shared
 * MessageNotifyModule, and returns the raw encrypted response. Unlike the sibling tasks,
 * decryption happens in onPostExecute on the main thread, reading module.desKey again. A request
 * on the same module that starts in between would replace that key.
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

final class GetMessageNotifyTask extends AsyncTask<Void, Void, String> {

	private Intent intent;

	private IDispatcherCallback callback;
	
	/**
	 * Supplies the Context for the HTTP client and holds the DES key between the two phases of the
	 * task.
	 */
	MessageNotifyModule module;

	GetMessageNotifyTask(MessageNotifyModule moduleHandler, Intent i, IDispatcherCallback cb) {
		this.module = moduleHandler;
		this.intent = i;
		this.callback = cb;
	}

	@Override
	protected String doInBackground(Void... unused) {

		List<NameValuePair2> params = new ArrayList<NameValuePair2>();
		String appId = intent.getStringExtra("app_key");
		String nonce = SdkUtils.createNonce();

		String msgId = intent.getStringExtra("message_id");
		String accessToken = intent.getStringExtra("access_token");

		params.add(new NameValuePair2("appid", appId));
		params.add(new NameValuePair2("nonce", nonce));
		List<NameValuePair2> extraParams = new ArrayList<NameValuePair2>();
		extraParams.add(new NameValuePair2("access_token", accessToken));
		// Both the token and "msgid" go in the extra parameter list passed to buildUrl, not in the
		// plain list with "appid" and "nonce".
		extraParams.add(new NameValuePair2("msgid", msgId));

		// A new key is made for every request; the value stored here is the one onPostExecute must
		// use to decrypt.
		module.desKey = SdkUtils.createDesKey();
		String url = SdkUtils.buildUrl("https://social.service.example/7/message/getnotice?", params, extraParams, extraParams, module.desKey);
		HttpClient2 httpClient = HttpClient2.getInstance(module.context, SdkUtils.getHttpConfig());
		String res = httpClient.get(url);

		Logger.debug("Plugin.GetMessageNotifyTask", "appid=" + appId);
		Logger.debug("Plugin.GetMessageNotifyTask", "nonce=" + nonce);
		Logger.debug("Plugin.GetMessageNotifyTask", "access_token=***");
		Logger.debug("Plugin.GetMessageNotifyTask", "msgid=" + msgId);
		Logger.debug("Plugin.GetMessageNotifyTask", "DesKey=***");
		Logger.debug("Plugin.GetMessageNotifyTask", "url=" + url);
		Logger.debug("Plugin.GetMessageNotifyTask", "result=" + res);

		return res;
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			// A null response means the request failed; callers get a 400 error JSON instead of
			// null.
			if (result == null) {// 接口请求异常的错误码
				String error = SdkUtils.buildErrorResult(400, "http request exception");
				Logger.debug("Plugin.GetMessageNotifyTask", "GetMessageNotifyTask result is " + error);
				callback.onFinished(error);
				return;
			}

			// Decryption runs here on the main thread, using whatever key the module holds at this
			// moment.
			String result2 = SdkUtils.decrypt(result, module.desKey);
			Logger.debug("Plugin.GetMessageNotifyTask", "GetMessageNotifyTask result is " + result2);
			callback.onFinished(result2);
		}
	}
}
