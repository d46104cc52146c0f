package com.qihoo.gamecenter.sdk.plugin.account2;

import android.os.AsyncTask;

import com.qihoo.gamecenter.paysdk.plugin.util.DensityUtil;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * Logs the signed-in user out: the server ends the session of the login cookies, and this device
 * drops the saved login token of the last account (its name stays), so the next start asks for a
 * login. Answers the server's reply, or an error reply when it gave none.
 */
final class LogOutTask extends AsyncTask<Void, Void, String> {
	private final LogOutModule module;
	private final IDispatcherCallback callback;

	LogOutTask(LogOutModule module, IDispatcherCallback callback) {
		this.module = module;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = HttpServerAgentImpl.getInstance(module.context).doGetHttpResp("http://passport.example/user/logout");
		LoginContext accounts = new LoginContext(module.context, null);
		String[] names = accounts.getAccounts();
		if (names.length > 0)
			accounts.saveAccount(names[0], null);
		DensityUtil.clearAccountInfo(module.context);
		Logger.debug("Plugin.LogOutTask", "LogOutTask result is " + result);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null)
			callback.onFinished(result == null ? SdkUtils.buildErrorResult(400, "http request exception") : result);
	}
}
