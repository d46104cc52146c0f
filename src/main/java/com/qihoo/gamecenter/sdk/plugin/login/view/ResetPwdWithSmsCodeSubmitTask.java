/*
 * Sets a new password using an SMS code the dialog already holds. doInBackground encodes the typed
 * password with AccountCodec and sends phone, stored code, encoded password and passport key by
 * HTTP GET. onPostExecute, on the UI thread, hides the progress and reads errno. A nonzero errno
 * shows a mapped server message and stops. Zero hands login name, plain new password and login
 * type 4 to the callback's state 2.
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
 * 重置密码 AsyncTask
 */

final class ResetPwdWithSmsCodeSubmitTask extends AsyncTask {
	final ResetPwdWithSmsCode dialog;

	ResetPwdWithSmsCodeSubmitTask(ResetPwdWithSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		return requestResetPwdWithSms();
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
					String errMsg = obj.getString("errmsg");
					String errorMessage = ResetPwdWithSmsCode.getServerErrorMessage(errCode, errMsg);
					dialog.showTip(errorMessage);
					return;
				} else {
					Map<String, String> extras = new HashMap<String, String>();
					extras.put("login_name", dialog.loginAccount);
					// The password is read again from the field as plain text, not the encoded
					// copy sent to the server.
					extras.put("login_pwd", dialog.newPwdInput.getText().toString());
					extras.put("login_type", "4");
					dialog.callback.updateState(2, extras);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This is reached after success, after a parse failure, or with no reply. An empty reply
		// shows the io_exception text, and any other case sets an empty tip.
		dialog.showTip(TextUtils.isEmpty(json) ? StringResources.getString(StringIds.io_exception) : "");
	}

	private String requestResetPwdWithSms() {
		HttpClient2 client = HttpClient2.getInstance(dialog.activity, SdkUtils.getHttpConfig());
		String fetchResult = null;
		try {
			String encode = AccountCodec.encode(dialog.newPwdInput.getText().toString());
			String url = LoginUrls.getSetNewPwdBySmsCodeUrl(dialog.phoneNumber, dialog.smsCode, encode,
					IntentUtils.getPassportKey(dialog.intent));
			fetchResult = client.get(url);
		} catch (Exception e) {
			// A failure leaves fetchResult null, which onPostExecute shows as io_exception.
			e.printStackTrace();
		}
		return fetchResult;
	}

}
