/*
 * Runs a registration request off the UI thread and reports the result map to a
 * RegisterResultCallback. doInBackground chooses between registerByName and pollRegisterResult
 * depending on whether account is empty. onPostExecute passes the map to the callback, then
 * dismisses the layout's progress, hides the keyboard and logs the elapsed time.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.Map;

final class RegisterLoginTask extends AsyncTask<Void, Void, Map> {
	final RegisterLayoutOperationListener owner;
	final String account;
	final String name;
	final String type;
	final String token;
	final RegisterResultCallback callback;
	/**
	 * startTime is a System.currentTimeMillis value. The final log uses integer division by 1000,
	 * so 1999 ms logs as 1.
	 */
	final long startTime;
	
	RegisterLoginTask(RegisterLayoutOperationListener owner, 
    						String account, 
    						String name, 
    						String type, 
    						String token, 
    						RegisterResultCallback callback,
    						long startTime) {
		this.owner = owner;
		this.account = account;
		this.name = name;
		this.type = type;
		this.token = token;
		this.callback = callback;
		this.startTime = startTime;
	}
	
	@Override
	protected final Map doInBackground(Void... params) {
		Map result = null;
		if (!TextUtils.isEmpty(account)) {
			result = RegisterMainLayout.registerByName(owner.layout.activity, owner.layout.activity.getIntent(), account, name, type, token);
		} else {
			Activity activity = owner.layout.activity;
			// On the empty-account path, account, type and token are not used, and a new random
			// code from RegisterUrls is sent with the name instead.
			result = RegisterMainLayout.pollRegisterResult(activity, activity.getIntent(), name, RegisterUrls.generateRandomCode());
		}
		return result;
	}
	
	@Override
	protected final void onPostExecute(Map result) {
		if (callback != null) {
			boolean md5Failure = "md5 failure".equals(result.get("error_md5"));
			callback.onResult(result);
		}

		// The progress dismissal and the keyboard hiding run whether or not a callback was given.
		owner.layout.dismissProgress(false);
		// The progress dismissal and keyboard hiding come after the callback, so the callback runs
		// while the progress is still shown.
		SdkUtils.hideSoftInput(owner.layout.activity);

		Logger.debug("RegisterMainLayout", "the used time: "
				+ (System.currentTimeMillis() - startTime) / 1000);
	}
}
