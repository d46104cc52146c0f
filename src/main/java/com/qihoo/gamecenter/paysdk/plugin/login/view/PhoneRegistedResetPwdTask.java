/*
 * Sets a new password for a phone that is already registered, using the registered-phone dialog's
 * token, and then signs in with it. doInBackground runs the network call off the main thread.
 * onPostExecute, on the main thread, hides the progress and reads the JSON reply. With errno 0 the
 * navigator moves to page 2 with the phone number and the new password as login data. Any other
 * errno, an empty reply or unparsable JSON clears the password field and shows an error tip.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountCodec;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;

import java.util.HashMap;

import org.json.JSONObject;

final class PhoneRegistedResetPwdTask extends AsyncTask {

	final PhoneRegistedDialog dialog;
	
	final String password;

	PhoneRegistedResetPwdTask(PhoneRegistedDialog dialog, String password) {
		this.dialog = dialog;
		this.password = password;
	}

	private String fetchResetPwdResponse() {
		HttpServerAgent httpAgent = HttpServerAgentImpl.getInstance(dialog.activity);
		// This stays null if building the URL or making the request throws, and onPostExecute
		// treats null like an empty reply.
		String response = null;
		try {
			String phoneNumber = dialog.phoneNumber;
			String token = dialog.token;
			// Only the encoded password goes into the URL; the plain password is kept for the
			// login map after a successful reply.
			String encryptedPwd = AccountCodec.encode(password);
			String url = LoginUrls.getResetPwdByTokenUrl(phoneNumber, token, encryptedPwd, IntentUtils.getPassportKey(dialog.intent));
			Logger.debug("TRACE_ACCOUNT", "getQucMobileResetPassByTokenUrl");
			// the passport's reply as it comes (the IgnoreLocal form unwraps a content object that it has not)
			response = httpAgent.doGetHttpResp(url);
		} catch (Exception e) {
		}
		return response;
	}

	protected final Object doInBackground(Object[] x) {
		return fetchResetPwdResponse();
	}

	protected final void onPostExecute(Object response) {
		String respString = (String) response;
		dialog.loginProgress.hide();
		// success only controls the final failure log, while handled records whether the reply was
		// parsed far enough to choose a message.
		boolean success = false;
		boolean handled = false;
		if (!TextUtils.isEmpty(respString))
			try {
				JSONObject respObj = new JSONObject(respString);
				Logger.debug("PhoneRegistedDialog",
						(new StringBuilder()).append(
								"modify pwd----HttpServerAgent=").append(
								respObj).toString());
				int errno = respObj.getInt("errno");
				String errmsg = respObj.optString("errmsg");
				if (errno == 0) {
					Logger.debug("TRACE_ACCOUNT", "重置密码成功");
					HashMap loginMap1 = new HashMap();
					loginMap1.put("login_name", dialog.phoneNumber);
					loginMap1.put("login_pwd", password);
					// The login type and the local-phone flag are both passed as strings.
					loginMap1.put("login_type", "4");
					loginMap1.put("is_local_phone_account", "true");
					dialog.navigator.changeTo(2, loginMap1,
							"PhoneRegistedDialog,重置密码成功");
					success = true;
				} else {
					// The rejected password is cleared so the user has to type it again.
					dialog.passwordInput.setText("");
					// A server-specific message is used first; if it resolves to empty, the
					// generic reset-failed text is shown instead.
					String errmsgTemp = PhoneRegistedDialog.getServerErrorMessage(errno,
							errmsg);
					if (TextUtils.isEmpty(errmsgTemp)) {
						errmsgTemp = StringResolver
								.getString(StringIds.reg_set_pwd_fail);
					}
					PhoneRegistedDialog.showErrorTip(dialog, errmsgTemp);
				}
				// Both errno branches reach this line, so the fallback below runs only when the
				// reply was empty or parsing threw.
				handled = true;
			} catch (Exception e) {
			}
		// Empty or unparsable response
		if (!handled) {
			dialog.passwordInput.setText("");
			PhoneRegistedDialog.showErrorTip(dialog,
					StringResolver.getString(StringIds.reg_set_pwd_fail));
		}
		if (!success)
			Logger.debug("TRACE_ACCOUNT", "重置密码失败");
	}
}
