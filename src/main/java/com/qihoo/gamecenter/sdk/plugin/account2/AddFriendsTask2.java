/*
 * Sends a signed request to the social user/login endpoint on a background thread, then decrypts
 * and enriches the reply before handing it to the caller. Each request generates a fresh DES key
 * and stores it on the owning AddFriendsTask, and the decrypt step reads that same field, so the
 * key must be set before the URL is built. The processed reply is also cached under
 * "AddFriendsTaskCache" with invite counts cleared. onPostExecute passes every outcome, including
 * a synthesized 400 error, through the module's putUserInfoChanged before calling the callback.
 */
package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.cache.CacheHelper;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AddFriendsTask2 extends AsyncTask<Void, Void, String> {

	private Intent data;

	private IDispatcherCallback callback;

	private AddFriendsTask module;

	AddFriendsTask2(AddFriendsTask moduleHandler, Intent intent, IDispatcherCallback cb) {
		this.module = moduleHandler;
		data = intent;
		callback = cb;
	}

	private String request() {
		List<NameValuePair2> nvps = new ArrayList<NameValuePair2>();
		String appId = data.getStringExtra("app_key");
		String nonce = SdkUtils.createNonce();
		String accessToken = data.getStringExtra("access_token");

		nvps.add(new NameValuePair2("appid", appId));
		nvps.add(new NameValuePair2("nonce", nonce));
		// The "loginaccount" parameter is sent only when the current login type is exactly
		// "sinaweibo".
		if (DeviceUtils.getLoginType().equals("sinaweibo"))
			nvps.add(new NameValuePair2("loginaccount", "sinaweibo"));

		List<NameValuePair2> extraParams = new ArrayList<NameValuePair2>();
		extraParams.add(new NameValuePair2("access_token", accessToken));

		// The key lives on the module rather than locally because buildUrl and the later decrypt
		// call must use the same key.
		module.desKey = SdkUtils.createDesKey();
		String url = SdkUtils.buildUrl("https://social.service.example/7/user/login?", nvps, extraParams, extraParams, module.desKey);

		HttpClient2 httpClient = HttpClient2.getInstance(module.context, SdkUtils.getHttpConfig());

		String res = httpClient.get(url);

		Logger.debug("Plugin.AddFriendsTask", "appid=" + appId);
		Logger.debug("Plugin.AddFriendsTask", "nonce=" + nonce);
		Logger.debug("Plugin.AddFriendsTask", "access_token=***");
		Logger.debug("Plugin.AddFriendsTask", "DesKey=***");

		Logger.debug("Plugin.AddFriendsTask", "url=" + url);
		Logger.debug("Plugin.AddFriendsTask", "result=" + res);

		// A null response skips all post-processing; onPostExecute later turns that null into a
		// 400 error.
		if (res != null) {
			// Each step takes the previous step's string, so the order matters: decrypt, fill user
			// info under "data", convert new friends, parse weibo info, then cache.
			res = SdkUtils.decrypt(res, module.desKey); // 对结果进行des解密
			Logger.debug("Plugin.AddFriendsTask", "AddFriendsTask result is " + res);
			res = SdkUtils.fillUserInfo(module.context, res, "data", false);
			res = AddFriendsTask.handleNewFriends(module.context, res);
			Logger.debug("Plugin.AddFriendsTask", "AddFriendsTask convert nick result is " + res);
			res = AddFriendsTask.parseWeiboInfo(res);
			// The cache helper parses its own JSON copy, so the zeroed counts go only into the
			// cache and the returned string keeps the server's values.
			handleGetRankFriendListCache(module.context, res, "AddFriendsTaskCache");
		}

		return res;
	}

	@Override
	protected String doInBackground(Void... params) {
		return request();
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			// Both branches add the changed user info before calling the callback, so callers see
			// the same shape either way.
			if (result == null) {// 接口请求异常的错误码
				String error = SdkUtils.buildErrorResult(400, "http request exception");
				Logger.debug("Plugin.AddFriendsTask", "AddFriendsTask result is " + error);
				error = module.putUserInfoChanged(error);
				Logger.debug("Plugin.AddFriendsTask", "AddFriendsTask add changeinfo result is " + error);
				callback.onFinished(error);
			} else {
				Logger.debug("Plugin.AddFriendsTask", "AddFriendsTask result is " + result);
				result = module.putUserInfoChanged(result);
				Logger.debug("Plugin.AddFriendsTask", "AddFriendsTask add changeinfo result is " + result);
				callback.onFinished(result);
			}
		}
	}

	// 缓存登录结果，并清空邀请数与新好友列表
	private void handleGetRankFriendListCache(Context context, String content, String cacheKey) {
		// Nothing is cached when caching is off or the content is null or empty.
		if (DeviceUtils.isCacheEnabled() && !TextUtils.isEmpty(content)) {
			try {
				JSONObject jo = new JSONObject(content);
				// A missing "errno" defaults to -1, so only replies with an explicit 0 get cached.
				int state = jo.optInt("errno", -1);
				if (state == 0) {
					// If "data" is absent, this is null and the put below throws; the catch logs
					// it and nothing is cached.
					JSONObject dataObject = jo.optJSONObject("data");
					dataObject.put("inviters", "0");
					dataObject.put("app_inviters", "0");
					dataObject.put("newfriends", new JSONArray());

					// The old entry is removed before the new one is saved under the same key.
					CacheHelper.removeUserCache(context, cacheKey);
					CacheHelper.saveUserCache(context, cacheKey, jo.toString());
				}
			} catch (Exception e) {
				Logger.error("Plugin.AddFriendsTask", "GetRankListTask setCache error is " + e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}
}
