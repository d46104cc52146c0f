/*
 * Builds a modify-password URL from the dialog's account name, its current password, the typed new
 * password and the intent's passport key, then fetches it on a background thread. The JSON reply
 * is handled on the UI thread, which first hides the dialog's progress. An errno of 0 counts as
 * success: the callback then gets state 2 with the login name, the new password and login type
 * "4".
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Changes the password given with a phone registration to the one typed on the set-password page;
 * then the login form logs in with it. Refused, the field is emptied and the page tells why.
 */
final class SetPasswordTask extends AsyncTask<Void, Void, String> {
	final SetPasswordDialog dialog;
	final String newPassword;

	SetPasswordTask(SetPasswordDialog dialog, String newPassword) {
		this.dialog = dialog;
		this.newPassword = newPassword;
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = RegisterUrls.buildModifyPwdUrl(dialog.accountName, dialog.accountPassword, newPassword,
				IntentUtils.getPassportKey(dialog.intent));
		return HttpClient2.getInstance(dialog.activity, SdkUtils.getHttpConfig()).get(url);
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.loginProgress.hide();
		JSONObject reply = null;
		try {
			// A null or non-JSON result leaves reply null, and a reply with no errno reads as -1.
			// Both cases take the failure path below.
			reply = new JSONObject(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((reply != null) && (reply.optInt("errno", -1) == 0)) {
			Map<String, String> extras = new HashMap<String, String>();
			extras.put("login_name", dialog.accountName);
			extras.put("login_pwd", newPassword);
			extras.put("login_type", "4");
			dialog.callback.updateState(2, extras);
			return;
		}
		dialog.passwordInput.setText("");
		// When reply is null or errmsg is empty, the message is empty, so the tip falls back to
		// the io_exception string.
		String message = reply == null ? "" : reply.optString("errmsg");
		dialog.showTip(TextUtils.isEmpty(message) ? StringResources.getString(StringIds.io_exception) : message);
	}
}
