package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.account.RequestCallback;

import org.json.JSONObject;

final class ResetPwdSmsCodeCallback implements RequestCallback {
	final ResetPwdClickListener2 parent;

	ResetPwdSmsCodeCallback(ResetPwdClickListener2 listener) {
		this.parent = listener;
	}

	@Override
	public void onResult(int returnCode, String errorCode,
			JSONObject response) {
		if (returnCode == 0 && null != response) {
			int errno = response.optInt("errno", -1);
			if (errno == 0) {
				ResetPwdWithoutSmsCode.restartLogin(this.parent.dialog);
			} else {
				String errMsg = response.optString("errmsg");
				if(TextUtils.isEmpty(errMsg)){
					errMsg = StringResolver.getString(StringIds.verify_phone_number_wrong);
				}
				this.parent.dialog.showTip(errMsg,
						ResetPwdViewId.RESET_PWD_NEW_PWD_ID.ordinal());
			}
		} else {
			String tip = errorCode;
			if (TextUtils.isEmpty(errorCode)) {
				tip = StringResolver.getString(StringIds.verify_phone_number_wrong);
			}
			this.parent.dialog.showTip(
					tip, ResetPwdViewId.RESET_PWD_NEW_PWD_ID.ordinal());
		}
	}
}
