package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A call of the social API that the game makes through execute and that no screen of the SDK
 * makes: the named extras of the game's intent go, with its app key and access token, to the
 * URL, signed as the other social requests are; the reply is the server's, opened, or an error
 * reply when none came.
 */
abstract class SocialCallModule implements ModuleHandler {
	private final Context context;
	private final String url;
	private final String[] names;

	SocialCallModule(Context context, String url, String... names) {
		this.context = context;
		this.url = url;
		this.names = names;
	}

	@Override
	public final void handle(Context c, int functionCode, final Intent intent, final IDispatcherCallback callback) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				List<NameValuePair2> body = new ArrayList<NameValuePair2>();
				for (String name : names)
					body.add(new NameValuePair2(name, intent.getStringExtra(name)));
				return request(context, url, intent, body, SdkUtils.createDesKey());
			}

			@Override
			protected void onPostExecute(String result) {
				callback.onFinished(result == null ? SdkUtils.buildErrorResult(400, "http request exception") : result);
			}
		}.execute();
	}

	/**
	 * The request, made off the main thread: the body's pairs and the intent's access token go to
	 * the URL with its app key; answers the reply opened under the key, or null when none came.
	 */
	static String request(Context context, String url, Intent intent, List<NameValuePair2> body, String desKey) {
		List<NameValuePair2> query = new ArrayList<NameValuePair2>();
		query.add(new NameValuePair2("appid", intent.getStringExtra("app_key")));
		query.add(new NameValuePair2("nonce", SdkUtils.createNonce()));
		body.add(new NameValuePair2("access_token", intent.getStringExtra("access_token")));
		String result = HttpClient2.getInstance(context, SdkUtils.getHttpConfig()).get(SdkUtils.buildUrl(url, query, body, body, desKey));
		return result == null ? null : SdkUtils.decrypt(result, desKey);
	}
}
