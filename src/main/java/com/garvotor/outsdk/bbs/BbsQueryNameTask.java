package com.garvotor.outsdk.bbs;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpExecutor;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets the signed-in user's name (paramVarArgs[0]) on the platform, with the session's cookies.
 * Errno 0 keeps the name as the user's and goes on with the post (onCancel); a taken name with
 * suggestions gives them; any other errno goes to onError. onComplete comes first either way.
 */
public final class BbsQueryNameTask extends AsyncTask<String, Void, String> {
	private final BbsRequestParams params;
	private final HttpExecutor executor;

	public BbsQueryNameTask(BbsRequestParams params, Context context) {
		this.params = params;
		executor = HttpExecutor.newInstance(context);
	}

	@Override
	protected String doInBackground(String... paramVarArgs) {
		executor.setCookies(CurrentUser.getCookieArray());
		ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("username", paramVarArgs[0]));
		return executor.doPost("https://openapi.example/user/setname.json", form, null);
	}

	@Override
	protected void onPostExecute(String s) {
		SetUserNameListener listener = params.listener;
		if (listener == null) {
			return;
		}
		listener.onComplete();
		JSONObject json = JsonUtil.toJSONObject(s);
		int errno = json == null ? -1 : json.optInt("errno", -1);
		JSONArray suggest = json == null ? null : json.optJSONArray("suggest");
		if (errno == 0) {
			CurrentUser.setUserName(params.name);
			listener.onCancel();
		} else if (suggest != null) {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < suggest.length(); i++) {
				names.add(suggest.optString(i));
			}
			listener.onSuggestNames(names);
		} else {
			listener.onError(errno);
		}
	}
}
