/*
 * Handles the reply to a request for a fresh SMS code. A parsed reply with errno 0 starts the
 * dialog's default resend countdown. Any other errno, or a reply that fails to parse, shows an
 * error at the new-password field's position in the dialog.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;
import com.qihoo.gamecenter.sdk.plugin.login.view.ViewId;

import org.json.JSONObject;

final class ResetPwdSmsCodeCallback implements CodeCallback {
	final ResetPwdClickListener2 parent;

	ResetPwdSmsCodeCallback(ResetPwdClickListener2 listener) {
		this.parent = listener;
	}

	@Override
	public void onCode(String json) {
		// the code request's reply; none (0 the request's return code otherwise) when it failed
		JSONObject response = null;
		try {
			response = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int returnCode = response == null ? -1 : 0;
		String errorCode = null;
		if (returnCode == 0 && null != response) {
			// optInt yields -1 when errno is missing or not numeric, so such a reply counts as a
			// failure, not a success.
			int errno = response.optInt("errno", -1);
			if (errno == 0) {
				ResetPwdWithoutSmsCode.startDefaultCountdown(this.parent.dialog);
			} else {
				String errMsg = response.optString("errmsg");
				if(TextUtils.isEmpty(errMsg)){
					errMsg = StringResolver.getString(StringIds.verify_phone_number_wrong);
				}
				this.parent.dialog.showError(errMsg,
						ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
			}
		} else {
			// errorCode is never assigned, so this branch always shows the local
			// wrong-phone-number text.
			String tip = errorCode;
			if (TextUtils.isEmpty(errorCode)) {
				tip = StringResolver.getString(StringIds.verify_phone_number_wrong);
			}
			this.parent.dialog.showError(
					tip, ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
		}
	}
}
