package com.qihoo.gamecenter.sdk.plugin.login.view;

import org.json.JSONObject;

/** Hands the result of the one-key page's Weibo login to the page. */
final class WeiboLoginCallback implements com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginCallback {
	final OneKeyLoginDlg dialog;

	WeiboLoginCallback(OneKeyLoginDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLoginResult(JSONObject data) {
		dialog.onWeiboLoginFine(data);
	}

	/** The removed account's Weibo info is already gone; the failed result goes to the page. */
	@Override
	public void onUserRemoved(String qihooAccount) {
	}
}
