package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The one-key login's phone verification: a phone registered now (errno 0) signs in with the
 * account's token; one that had an account (1037) goes with the token to the page for a phone
 * registered already; otherwise the login form shows.
 */
final class PhoneVerifyCallback implements com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifyCallback {
	final OneKeyLoginDlg dialog;

	PhoneVerifyCallback(OneKeyLoginDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onResult(Map result) {
		dialog.loginProgress.hide();
		String mobile = null;
		String token = null;
		int errno = -1;
		try {
			JSONObject res = new JSONObject((String) result.get("result"));
			errno = res.optInt("errno", -1);
			if ((errno == 0) || (errno == 1037)) {
				mobile = res.optString("mobile");
				token = res.optString("tmptoken");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(token)) {
			dialog.resultCallback.updateState(2, null);
			return;
		}
		Map extras = new HashMap();
		if (errno == 1037) {
			extras.put("mobile_phone_number", mobile);
			extras.put("mobile_password", token);
			dialog.resultCallback.updateState(LoginCallback.PHONE_REGISTERED, extras);
			return;
		}
		extras.put("token_login_account", mobile);
		extras.put("token_login_token", token);
		dialog.resultCallback.updateState(2, extras);
	}
}
