/*
 * Checks in the background whether a typed account is taken, then updates the RegisterName screen
 * from the reply. doInBackground builds the request from the account and the owner's email flag
 * and fetches it over HTTP. onPostExecute runs on the UI thread and reads errno to pick a tip,
 * reveal the security-code row or record the rejected name, reading and writing the owner's fields
 * directly.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the account-exists request in the background. onPostExecute reads its answer as JSON
 * carrying an errno.
 */
final class NameCheckTask extends AsyncTask<Void, Void, String> {
	final RegisterName owner;
	final String account;
	final String url;

	NameCheckTask(RegisterName owner, 
						String account, 
						String url) {
		this.owner = owner;
		this.account = account;
		this.url = url;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("method", "CommonAccount.checkAccountExist");
		urlParams.put("account", account);
		// The account type sent is "1" when the owner is in email mode and "4" otherwise.
		urlParams.put("type", owner.isEmailAccount ? "1" : "4");
		Logger.debug("RegisterName", "asyncCheckName params = "
				+ urlParams);
		String requestUrl = PassportUrlUtil.buildPassportUrl(
				urlParams, "json", url);

		Logger.debug("RegisterName", "asyncCheckName url = "
				+ requestUrl);

		// The raw response body is returned as is, and an empty or null body makes onPostExecute
		// skip parsing entirely.
		return HttpClient2.getInstance(owner.activity, SdkUtils.getHttpConfig()).get(requestUrl);
	}
	
	@Override
	protected void onPostExecute(String result) {
		Logger.info("RegisterName", "Async Check result: ++++++++++++++++ "
				+ result);
		// errno starts at 0, and optInt also gives 0 when the key is absent, so an empty reply or
		// a reply without errno matches no branch.
		int errno = 0;
		if (!TextUtils.isEmpty(result)) {
			try {
				errno = new JSONObject(result).optInt("errno");
				Logger.info("RegisterName", "Async Check: " + errno);

				// For 5010 the security code is loaded, its row is made visible and the tip is
				// anchored to it. For 225 and 1037 the tip is anchored to the account row, and any
				// other code shows no tip.
				if (errno == 5010) {
					owner.loadSecurityCode();
					owner.securityCodeLayout.setVisibility(View.VISIBLE);
					RegisterName.requireSecurityCode(owner);
					owner.showTip(
							StringResources
									.getString(StringIds.reg_verify_need),
							owner.securityCodeLayout);
				} else if (errno == 225) {
					owner.showTip(
							StringResources
									.getString(StringIds.reg_name_invalid),
							owner.accountLayout);
				} else if (errno == 1037) {
					// This records what the field holds now, not this.account, which may have been
					// edited since the request. lastCheckTime is stamped only when that text is
					// non-empty.
					owner.lastCheckedName = owner.accountEdit.getText()
							.toString();
					if (!TextUtils.isEmpty(owner.lastCheckedName)) {
						owner.lastCheckTime = System.currentTimeMillis();
					}
					owner.showTip(
							StringResources
									.getString(StringIds.reg_name_used),
							owner.accountLayout);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// This runs after every reply, including empty bodies and JSON parse failures.
		owner.updateImeOptions();
	}
}
