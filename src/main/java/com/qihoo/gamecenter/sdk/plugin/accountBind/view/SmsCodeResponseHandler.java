/*
 * Handles the reply to an SMS-code request on behalf of the owning listener's dialog. An empty
 * reply, a parse error or a missing errno shows the timeout tip. errno 0 fills the code input when
 * the reply carries a non-empty smscode, then starts the countdown. Any other errno shows the
 * reply's errmsg.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;

import org.json.JSONObject;

final class SmsCodeResponseHandler implements CodeCallback {
	SmsCodeResponseHandler(SmsClickListener owner) {
		this.owner = owner;
	}

	final SmsClickListener owner;

	@Override
	public final void onCode(String result) {
		String msg = StringResources.getString(StringIds.error_timeout);

		if (TextUtils.isEmpty(result)) {
			owner.dialog.showTip(msg);
			return;
		}

		try {
			JSONObject json = new JSONObject(result);
			int errno = json.getInt("errno");
			if (errno == 0) {
				String smsCode = json.optString("smscode", "");
				if (!TextUtils.isEmpty(smsCode)) {
					owner.dialog.smsCode = smsCode;
					owner.dialog.smsCodeInput.setText(owner.dialog.smsCode);
				}

				owner.dialog.startCountdown();
				return;
			}

			// If errmsg is missing, getString throws before msg is reassigned, so the catch shows
			// the timeout tip.
			msg = json.getString("errmsg");
			owner.dialog.showTip(msg);
		} catch (Exception e) {
			e.printStackTrace();
			owner.dialog.showTip(msg);
		}
	}
}
