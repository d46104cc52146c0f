/*
 * Registers a phone using the SMS code typed into the dialog. In the background it generates a
 * fresh password, stores it on the dialog, and sends the phone number, password and code to the
 * register URL. On the main thread it hides the progress and reads the JSON reply. With errno 0
 * the navigator moves to page 5 with the phone number and the generated password. Any other errno
 * shows a server message or the network-error text, and an empty or unparsable reply shows the
 * network-error text.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgent;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RegWaitSmsCodeRegisterTask extends AsyncTask {

	final RegWaitSmsCodeDialog dialog;

	RegWaitSmsCodeRegisterTask(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	private String fetchRegisterResponse() {
		HttpServerAgent httpAgent = HttpServerAgentImpl.getInstance(dialog.activity);
		// This is null if anything before or during the request throws.
		String response = null;
		try {
			String smsCode = dialog.smsCodeInput.getText().toString();
			// The password is stored on the dialog before the request so that onPostExecute can
			// pass the same value to the next page; each run replaces it.
			dialog.password = SdkUtils.generatePassword();
			// the phone, the new password's MD5 and the SMS code, signed with the passport key
			String url = RegisterUrls.buildRegisterWithSmsUrl(dialog.activity, dialog.phoneNumber, dialog.password, smsCode,
					IntentUtils.getPassportKey(dialog.intent));
			Logger.debug("TRACE_ACCOUNT", "getRegisterWithSmsCodeUrl");
			// the passport's reply as it comes (the IgnoreLocal form unwraps a content object that it has not)
			response = httpAgent.doGetHttpResp(url);
		} catch (Exception e) {
		}
		return response;
	}

	protected final Object doInBackground(Object[] x) {
		return fetchRegisterResponse();
	}

	protected final void onPostExecute(Object response) {
		String respStr = (String) response;
		// The progress is hidden before parsing, so it goes away whatever the outcome.
		dialog.loginProgress.hide();
		boolean success = false;
		boolean handled = false;
		if (!TextUtils.isEmpty(respStr))
			try {
				JSONObject regRespObj = new JSONObject(respStr);
				Logger.debug("RegWaitSmsCodeDialog", (new StringBuilder())
						.append("modify pwd----HttpServerAgent=").append(regRespObj).toString());
				int errno = regRespObj.getInt("errno");
				String errmsg = regRespObj.optString("errmsg");
				if (errno == 0) {
					Logger.debug("TRACE_ACCOUNT", "下行验证码注册手机成功，切换到重置密码界面");
					Map resetPwdMap = new HashMap();
					resetPwdMap.put("mobile_phone_number", dialog.phoneNumber);
					resetPwdMap.put("mobile_password", dialog.password);
					// register_type is passed as the string 4.
					resetPwdMap.put("register_type", "4");
					dialog.navigator.changeTo(
							5,
							resetPwdMap,
							"RegWaitSmsCodeDialog,下行验证码注册手机成功，切换到重置密码界面");
					success = true;
				} else {
					// errno 5010 skips the server message and always shows the network-error text;
					// other codes use getServerErrorMessage when it returns something non-empty.
					String errorStr = "";
					if (5010 != errno) {
						errorStr = RegWaitSmsCodeDialog.getServerErrorMessage(errno, errmsg);
					}
					RegWaitSmsCodeDialog.showErrorTip(dialog,
							TextUtils.isEmpty(errorStr) ? StringResolver
									.getString(StringIds.reg_network_error) : errorStr);
				}
				// Either errno branch sets this, so the fallback below covers only an empty reply
				// or a parse error.
				handled = true;
			} catch (Exception e) {
			}
		// Empty or unparsable response
		if (!handled)
			RegWaitSmsCodeDialog.showErrorTip(dialog, StringResolver
					.getString(StringIds.reg_network_error));
		if (!success)
			Logger.debug("TRACE_ACCOUNT", "下行验证码注册手机失败");
	}
}
