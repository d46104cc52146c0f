/*
 * Resets the password from the dialog where the user types both the SMS code and the new password.
 * doInBackground reads both fields, encodes the password with AccountCodec, and sends phone, code,
 * encoded password and passport key by HTTP GET. onPostExecute hides the progress. On errno 0 it
 * passes login name, plain password and login type 4 to callback state 2. Otherwise it shows the
 * mapped server message next to the field chosen by the error code.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountCodec;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;

/**
 * 重置密码AsyncTask。 使用手机验证码重置密码AsyncTask。
 */

final class ResetPwdWithoutSmsCodeSubmitTask extends AsyncTask {
	final ResetPwdWithoutSmsCode dialog;

	ResetPwdWithoutSmsCodeSubmitTask(ResetPwdWithoutSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		return requestResetPwdWithoutSms();
	}

	@Override
	protected void onPostExecute(Object arg0) {
		String json = (String) arg0;
		dialog.loginProgress.hide();
		// A null or empty reply skips parsing and goes straight to the io_exception tip at the
		// end.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				int errCode = obj.getInt("errno");

				if (0 != errCode) {
					// 错误信息根据错误码来展示
					int viewId = ViewId.RESET_PWD_NEW_PWD_ID.ordinal();
					String errMsg = obj.getString("errmsg");
					// Codes 1350 through 1353 move the tip to the SMS code input. Every other code
					// keeps the tip at the new-password field.
					if (1352 == errCode || 1353 == errCode || 1351 == errCode || 1350 == errCode) {// 验证码错误
						viewId = ViewId.RESET_PWD_SMSCODE_INPUT_ID.ordinal();
					}

					String errorMessage = ResetPwdWithoutSmsCode.getServerErrorMessage(errCode, errMsg);
					// An empty mapped message shows nothing, yet the return below still skips the
					// fallback tip.
					if (!TextUtils.isEmpty(errorMessage)) {
						dialog.showTip(errorMessage, viewId);
					}
					return;
				} else {
					Map<String, String> extras = new HashMap<String, String>();
					extras.put("login_name", dialog.loginAccount);
					// The password passed on is the plain field text, not the encoded copy sent to
					// the server.
					extras.put("login_pwd", dialog.newPwdInput.getText().toString());
					extras.put("login_type", "4");
					dialog.callback.updateState(2, extras);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This is reached after success, a parse failure or no reply. No reply shows io_exception,
		// and any other case sets an empty tip at the new-password slot.
		dialog.showTip(TextUtils.isEmpty(json) ? StringResources.getString(StringIds.io_exception) : "", ViewId.RESET_PWD_NEW_PWD_ID.ordinal());
	}

	private String requestResetPwdWithoutSms() {
		HttpClient2 client = HttpClient2.getInstance(dialog.activity, SdkUtils.getHttpConfig());
		String fetchResult = null;
		try {
			String authcode = dialog.smsCodeInput.getText().toString();
			String encode = AccountCodec.encode(dialog.newPwdInput.getText().toString());
			String url = LoginUrls.getSetNewPwdBySmsCodeUrl(dialog.phoneNumber, authcode, encode,
					IntentUtils.getPassportKey(dialog.intent));
			fetchResult = client.get(url);
		} catch (Exception e) {
			// A failure leaves fetchResult null, which onPostExecute reports as io_exception.
			e.printStackTrace();
		}
		return fetchResult;
	}

}
