/*
 * Handles the JSON reply to an SMS code refetch: errno 0 starts the dialog's countdown, and any
 * other errno shows the server's errmsg as an error tip.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;

/**
 * 验证码界面 CodeCallback。
 */
final class RegWaitSmsCodeRequestCallback implements CodeCallback {

	final RegWaitSmsCodeClickListener callback;

	RegWaitSmsCodeRequestCallback(RegWaitSmsCodeClickListener callback) {
		this.callback = callback;
	}

	@Override
	public void onCode(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			int errCode = obj.getInt("errno");
			if (0 == errCode) {
				callback.dialog.startCountdown();
			} else {
				String errMsg = obj.getString("errmsg");
				RegWaitSmsCodeDialog.showErrorTip(callback.dialog, errMsg);
			}
		} catch (Exception e) {
			// Malformed JSON or a missing errno or errmsg key only logs the stack trace, and no
			// tip is shown.
			e.printStackTrace();
		}
	}

}
