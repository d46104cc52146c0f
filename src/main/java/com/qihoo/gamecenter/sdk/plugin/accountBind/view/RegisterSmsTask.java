/*
 * Sends the dialog's phone number and SMS code to the account-bind endpoint on a background
 * thread, then turns the JSON reply into a dialog action on the UI thread. doInBackground builds
 * the URL from the dialog's fields, DeviceUtils.getQid() and a key read from the dialog's intent,
 * and returns the raw HTTP body. onPostExecute parses errno from that body. Zero shows the
 * SMS-code progress. A nonzero errno either posts the delayed SMS-code step or reports a failure
 * message.
 */
package com.qihoo.gamecenter.sdk.plugin.accountBind.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.accountBind.request.AccountBindUrlBuilder;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterSmsTask extends AsyncTask {
	final VerifySMSCodeDialog dialog;

	RegisterSmsTask(VerifySMSCodeDialog dialog) {
		this.dialog = dialog;
	}

	protected final Object doInBackground(Object[] paramArrayOfParams) {
		Activity localActivity = dialog.activity;
		// All inputs are read from the dialog at run time, so the dialog's phoneNumber and smsCode
		// must be set before execute is called.
		String str1 = AccountBindUrlBuilder.buildAccountBindUrl(dialog.phoneNumber, dialog.smsCode, DeviceUtils.getQid(), IntentUtils.getPassportKey(dialog.intent));
		String str2 = HttpClient2.getInstance(dialog.activity, SdkUtils.getHttpConfig()).get(str1);
		return str2;
	}

	protected final void onPostExecute(Object paramObject) {
		String str = (String) paramObject;
		Logger.debug("VerifySMSCodeDialog", "registerWithPhoneAndSmsCode result is" + str);
		// This default is what the user sees when the reply is empty or unparsable, or when errno
		// is one of the codes listed first in the switch.
		String msg = StringResources.getString(StringIds.error_timeout);

		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject localJSONObject = new JSONObject(str);
				// getInt throws JSONException when errno is absent, which sends the flow to the
				// catch and then to the timeout failure below.
				int i = localJSONObject.getInt("errno");
				Logger.debug("VerifySMSCodeDialog", "errno  is " + i);
				if (i == 0) {
					dialog.showSmsCodeProgress();
					return;
				}
				// While resendPending is set, any nonzero errno goes to postSmsCodeDelay and no error
				// message is shown.
				if (!dialog.resendPending) {
					switch (i) {
					// these codes keep the default timeout message
					case 1029:
					case 1033:
					case 1041:
					case 1042:
						break;
					case 1350:
						msg = StringResources.getString(StringIds.error_invaid_sms_code_server);
						break;
					case 1351:
						msg = StringResources.getString(StringIds.error_invaid_sms_code_server);
						break;
					case 1353:
						msg = StringResources.getString(StringIds.error_try_sms_code_too_more_server);
						break;
					default:
						// If errmsg is absent, getString throws JSONException; msg still holds the
						// timeout text, so the final onVerifyFailed reports that instead.
						msg = localJSONObject.getString("errmsg");
						break;
					}
					dialog.onVerifyFailed(msg);
					return;
				}
				dialog.postSmsCodeDelay();
				return;
			} catch (JSONException localJSONException) {
			}
		}
		// Reached only for an empty reply or a JSONException; the empty catch lets control fall
		// through to here.
		dialog.onVerifyFailed(msg);
	}
}
