package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function code 60: an authorization code for the logged-in user. The OAuth authorize call that
 * LoginUrls.buildAuthUrl makes goes out with the login's cookies, and the server's redirect
 * carries the code and state (HttpServerAgentImpl, MODEL_AUTHORIZATIONCODE). Replies
 * {"content":{"code":…,"state":…}}, or an error reply when no code came back.
 */
public final class AuthCodeModule implements ModuleHandler {
	private static final String TAG = "Plugin.AuthCodeModule";

	public AuthCodeModule(Context context) {
	}

	@Override
	public void handle(final Context context, int functionCode, final Intent intent, final IDispatcherCallback callback) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return HttpServerAgentImpl.getInstance(context).doGetLoginInfo(LoginUrls.buildAuthUrl(context, intent), HttpServerAgentImpl.MODEL_AUTHORIZATIONCODE);
			}

			@Override
			protected void onPostExecute(String result) {
				callback.onFinished(buildResponse(result));
			}
		}.execute();
	}

	static String buildResponse(String result) {
		try {
			JSONObject content = new JSONObject(String.valueOf(result));
			if (!TextUtils.isEmpty(content.optString("code")))
				return new JSONObject().put("content", new JSONObject().put("code", content.getString("code")).put("state", content.optString("state"))).toString();
		} catch (JSONException e) {
			// not JSON: no code came back
		}
		Logger.error(TAG, "no authorization code: " + result);
		return "{\"error_code\":\"-1\",\"error_msg\":\"no authorization code\"}";
	}
}
