package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.account.AccountLoginListener;

import org.json.JSONObject;

/** Hands the result of the one-key page's token login to the page. */
final class OneKeyLoginListener extends AccountLoginListener {
	final OneKeyLoginDlg dialog;

	OneKeyLoginListener(OneKeyLoginDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLoginResult(JSONObject data) {
		dialog.onWeiboLoginFine(data);
	}
}
