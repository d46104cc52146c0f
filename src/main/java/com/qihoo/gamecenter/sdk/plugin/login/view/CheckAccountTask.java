package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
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
 * Asks the passport whether the account typed on the find-password page exists (errno 1037, as
 * registration's name check reads it). A phone account is sent an SMS code and goes on to the
 * reset page: with the code read from the arriving SMS when the number is this device's own, else
 * with a field to type it. Another existing account goes to the page telling how else to recover
 * it; an unknown one gets the page's tip and its offer to register the name.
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
			boolean own = FindPasswordInputDlg.matchesDevicePhoneNumber(dlg, account);
			new SmsCodeFetcher(dlg.activity, IntentUtils.getPassportKey(dlg.intent)).fetch(account, own, true, this);
			return;
		}
		dlg.manualLoginProgress.hide();
		if (errno == 1037) {
			dlg.callback.updateState(LoginCallback.FIND_PASSWORD_HELP, null);
		} else if (errno == 0) {
			FindPasswordInputDlg.displayTip(dlg, StringResources.getString(StringIds.serverret_account_not_exist));
			FindPasswordInputDlg.updateTip(dlg, true);
		} else {
			FindPasswordInputDlg.displayTip(dlg, StringResources.getString(StringIds.io_exception));
		}
	}

	/** The SMS code's request: its reply, with the code when it was read from the SMS. */
	@Override
	public void onCode(String json) {
		dlg.manualLoginProgress.hide();
		JSONObject reply = null;
		try {
			reply = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((reply == null) || (reply.optInt("errno", -1) != 0)) {
			FindPasswordInputDlg.displayTip(dlg, reply == null ? StringResources.getString(StringIds.io_exception) : reply.optString("errmsg"));
			return;
		}
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("phone_number", account);
		extras.put("login_account", account);
		if (!TextUtils.isEmpty(reply.optString("smscode"))) {
			extras.put("smscode", reply.optString("smscode"));
			dlg.callback.updateState(LoginCallback.RESET_WITH_CODE_READ, extras);
		} else {
			extras.put("sms_wait_cost", String.valueOf((System.currentTimeMillis() - smsAskedAt) / 1000));
			dlg.callback.updateState(LoginCallback.RESET_WITH_CODE_TYPED, extras);
		}
	}
}
