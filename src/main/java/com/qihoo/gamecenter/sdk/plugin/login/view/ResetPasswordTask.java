package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.LoginUrls;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.AccountCodec;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sets the password of the phone's account, registered already, to the one typed on its page, by
 * the login token that came with the phone; then the login form logs in with it. Refused, the
 * field is emptied and the page tells why.
 */
final class ResetPasswordTask extends AsyncTask<Void, Void, String> {
	final PhoneRegistedDialog dialog;
	final String newPassword;

	ResetPasswordTask(PhoneRegistedDialog dialog, String newPassword) {
		this.dialog = dialog;
		this.newPassword = newPassword;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = LoginUrls.getResetPwdByTokenUrl(dialog.phoneNumber, dialog.password,
				AccountCodec.encode(newPassword), IntentUtils.getPassportKey(dialog.intent));
		return HttpClient2.getInstance(dialog.getContext(), SdkUtils.getHttpConfig()).get(url);
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.progress.hide();
		JSONObject reply = null;
		try {
			reply = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((reply != null) && (reply.optInt("errno", -1) == 0)) {
			Map<String, String> extras = new HashMap<String, String>();
			extras.put("login_name", dialog.phoneNumber);
			extras.put("login_pwd", newPassword);
			extras.put("login_type", "4");
			extras.put("is_local_phone_account", "true");
			dialog.callback.updateState(2, extras);
			return;
		}
		dialog.passwordInput.setText("");
		String message = reply == null ? "" : PhoneRegistedDialog.errorMessage(reply.optInt("errno", -1), reply.optString("errmsg"));
		dialog.showTip(TextUtils.isEmpty(message) ? StringResources.getString(StringIds.io_exception) : message);
	}
}
