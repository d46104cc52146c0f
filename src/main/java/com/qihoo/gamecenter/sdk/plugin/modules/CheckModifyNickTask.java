/*
 * Fetches the auto-login endpoint for the current SDK version and checks the nickname it returns.
 * When that nickname is empty or still starts with the fixed prefix, the activity reports
 * layer.nickname as JSON under modify_nickname and finishes. Every other outcome calls
 * layer.onFailure.
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckModifyNickTask extends AsyncTask<Object, Void, String> {
	final BindPhoneNumberLayer layer;

	CheckModifyNickTask(BindPhoneNumberLayer bindPhoneNumberLayer) {
		layer = bindPhoneNumberLayer;
	}

	@Override
	protected final String doInBackground(Object[] params) {
		// Unlike the profile tasks, this request does not read an access token first.
		String url = LoginUrls.getAutoLoginUrl(layer.insdkVersion);
		Logger.info("BindPhoneNumberLayer", "checkModifyNickName url: " + url);
		String result = HttpClient2.getInstance(layer.activity,
				SdkUtils.getHttpConfig()).get(url);
		Logger.info("BindPhoneNumberLayer", "checkModifyNickName svr ret :"
				+ result);
		return result;
	}

	@Override
	protected final void onPostExecute(String string) {
		try {
			ActivityInitInterface activityInfc = (ActivityInitInterface) layer.activity;
			// A null reply makes the JSONObject constructor throw, and the outer catch turns that
			// into onFailure.
			JSONObject jObj = new JSONObject(string);
			jObj = jObj.getJSONObject("content");
			// errno is read inside the content object and defaults to -1 when absent, which counts
			// as failure.
			int error_code = jObj.optInt("errno", -1);
			if (error_code == 0) {
				jObj = jObj.getJSONObject("data");
				String userNickName = jObj.optString("nickname", "");
				if (TextUtils.isEmpty(userNickName)
						|| userNickName.startsWith("360U")) {
					jObj = new JSONObject();
					// If building the JSON fails, the callback gets null but the activity is not
					// finished, and the return skips onFailure.
					try {
						jObj.put("modify_nickname", layer.nickname);
						activityInfc.execCallback(jObj.toString());
						layer.activity.finish();
					} catch (JSONException e) {
						Logger.warn("BindPhoneNumberLayer",
								"contruct modify nickname json object "
										+ e.getLocalizedMessage());
						activityInfc.execCallback(null);
					}
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		layer.onFailure();
	}
}
