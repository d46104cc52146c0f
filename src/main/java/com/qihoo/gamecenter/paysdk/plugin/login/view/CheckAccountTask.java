package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;
import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.plugin.net.http.HttpClient2;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The find-password page's check of the typed account. A registered phone account is sent an SMS
 * code, and the reset page (the login screen's state 9, with phone_number, login_account and
 * sms_wait_cost; state 8 with smscode when the code was read from this phone's SMS) follows; an
 * account that is not registered is told so, with the link to register it.
 */
final class CheckAccountTask extends AsyncTask<Void, Void, String> implements CodeCallback {
	final FindPasswordInputDlg dlg;
	final String account;
	private long smsAskedAt;

	CheckAccountTask(FindPasswordInputDlg dlg) {
		this.dlg = dlg;
		this.account = dlg.accountInput.getText().toString();
	}

	@Override
	protected String doInBackground(Void... params) {
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("method", "CommonAccount.checkAccountExist");
		urlParams.put("account", account);
		urlParams.put("type", SdkUtils.isPhoneNumber(account) ? "2" : "4");
		String url = PassportUrlUtil.buildPassportUrl(urlParams, "json", IntentUtils.getPassportKey(dlg.intent));
		return HttpClient2.getInstance(dlg.activity, SdkUtils.getHttpConfig()).get(url);
	}

	@Override
	protected void onPostExecute(String result) {
		int errno = -1;
		try {
			errno = new JSONObject(result).optInt("errno", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (errno == 1037 && SdkUtils.isPhoneNumber(account)) {
			dlg.pendingAccount = account;
			smsAskedAt = System.currentTimeMillis();
			boolean own = FindPasswordInputDlg.isLocalPhoneNumber(dlg, account);
			new SmsCodeFetcher(dlg.activity, IntentUtils.getPassportKey(dlg.intent)).fetch(account, own, true, this);
			return;
		}
		dlg.loginProgress.hide();
		if (errno == 1037) {
			FindPasswordInputDlg.displayError(dlg, StringResolver.getString(StringIds.find_pwd_input_tip2));
		} else if (errno == 0) {
			FindPasswordInputDlg.displayError(dlg, StringResolver.getString(StringIds.serverret_account_not_exist));
			FindPasswordInputDlg.refreshTip(dlg, true);
		} else {
			FindPasswordInputDlg.displayError(dlg, StringResolver.getString(StringIds.io_exception));
		}
	}

	/** The SMS code's request: its reply, with the code when it was read from the SMS. */
	@Override
	public void onCode(String json) {
		dlg.loginProgress.hide();
		JSONObject reply = null;
		try {
			reply = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((reply == null) || (reply.optInt("errno", -1) != 0)) {
			FindPasswordInputDlg.displayError(dlg, reply == null ? StringResolver.getString(StringIds.io_exception) : reply.optString("errmsg"));
			return;
		}
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("phone_number", account);
		extras.put("login_account", account);
		if (!TextUtils.isEmpty(reply.optString("smscode"))) {
			extras.put("smscode", reply.optString("smscode"));
			dlg.callback.changeTo(8, extras, "FindPasswordInputDlg,smscode read");
		} else {
			extras.put("sms_wait_cost", String.valueOf((System.currentTimeMillis() - smsAskedAt) / 1000));
			dlg.callback.changeTo(9, extras, "FindPasswordInputDlg,smscode sent");
		}
	}
}
