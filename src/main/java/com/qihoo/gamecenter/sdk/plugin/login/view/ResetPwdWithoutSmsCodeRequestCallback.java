/*
 * Handles the JSON reply to a resend request. errno 0 ticks the dialog's countdown, and other
 * codes show the server's errmsg in the tip slot given by RESET_PWD_NEW_PWD_ID's ordinal.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;

/**
 * 重置密码，输入验证码及新密码界面 CodeCallback。
 */

final class ResetPwdWithoutSmsCodeRequestCallback implements CodeCallback {

	final ResetPwdWithoutSmsCodeClickListener listener;

	ResetPwdWithoutSmsCodeRequestCallback(ResetPwdWithoutSmsCodeClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCode(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			int errCode = obj.getInt("errno");
			if (0 == errCode) {
				listener.dialog.tickCountdown();
			} else {
				String errMsg = obj.getString("errmsg");
				// The tip always goes to the new-password slot here, even though the failure
				// concerns the code request.
				listener.dialog.showTip(errMsg, ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
			}
		} catch (Exception e) {
			// Bad JSON or missing keys only log, and the user sees nothing.
			e.printStackTrace();
		}
	}

}
