/*
 * Submits the SMS code for registration on a background thread and acts on the JSON reply on the
 * UI thread. doInBackground generates a password, stores it in the dialog, and sends phone,
 * password, code and passport key by HTTP GET. onPostExecute hides the progress. On errno 0 it
 * passes phone, that generated password and register type 4 to the listener's SET_PASSWORD state.
 * Every other outcome ends in an error tip.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * 验证码界面 AsyncTask
 */
final class RegWaitSmsCodeSubmitTask extends AsyncTask {
	final RegWaitSmsCodeDialog dialog;

	RegWaitSmsCodeSubmitTask(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		return requestModifyPassword();
	}

	@Override
	protected void onPostExecute(Object arg0) {
		String json = (String) arg0;
		dialog.loginProgress.hide();
		// A null result (failed request) or an empty body skips parsing and falls through to the
		// generic network-error tip at the end.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				Logger.debug("RegWaitSmsCodeDialog", "modify pwd----HttpServerAgent=" + obj);
				int errCode = obj.getInt("errno");
				String errMsg = obj.optString("errmsg");
				if (0 == errCode) {// 验证码校验通过
					Map<String, String> extras = new HashMap<String, String>();
					extras.put("mobile_phone_number", dialog.phoneNumber);
					extras.put("mobile_password", dialog.smsCodeText);
					extras.put("register_type", "4");
					dialog.listener.updateState(LoginCallback.SET_PASSWORD, extras);
				} else {
					if (5010 == errCode) {
						// For code 5010 the message is cleared, so the tip below falls back to the
						// reg_network_error text.
						errMsg = "";
					} else {
						errMsg = RegWaitSmsCodeDialog.getErrorMessage(errCode, errMsg);
					}
					RegWaitSmsCodeDialog.showErrorTip(dialog, TextUtils.isEmpty(errMsg) ? StringResources.getString(StringIds.reg_network_error)
							: errMsg);
				}
				// Returning here keeps a handled reply from also reaching the generic tip below. A
				// parse exception skips this return and does fall through.
				return;
			} catch (Exception e) {
			}
		}
		RegWaitSmsCodeDialog.showErrorTip(dialog, StringResources.getString(StringIds.reg_network_error));
	}

	private String requestModifyPassword() {
		HttpClient2 client = HttpClient2.getInstance(dialog.activity, SdkUtils.getHttpConfig());
		String fetchResult = null;
		try { 
			String code = dialog.smsCodeInput.getText().toString();
			// Storing the generated value on the dialog here is what onPostExecute later reads
			// back as mobile_password, so the value sent and the value passed on are the same.
			dialog.smsCodeText = SdkUtils.generatePassword();
			String url = RegisterUrls.buildRegisterWithSmsUrl(dialog.activity, dialog.phoneNumber, dialog.smsCodeText, code,
					IntentUtils.getPassportKey(dialog.intent));
			fetchResult = client.get(url);
		} catch (Exception ignored) {
		}
		// Any exception above leaves this null, which onPostExecute reports as a network error.
		return fetchResult;
	}

}
