package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAuthInfo;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboModifyListener;

/**
 * Ends the one-key page's Weibo login once the account's name and nickname were taken from Weibo:
 * the login of the account (qid) is recorded and the user is logged in.
 */
final class ModifyUserInfoCallback implements WeiboModifyListener {
	final OneKeyLoginDlg dialog;
	final String qid;

	ModifyUserInfoCallback(OneKeyLoginDlg dialog, String qid) {
		this.dialog = dialog;
		this.qid = qid;
	}

	@Override
	public void onModifyFinish(String result, WeiboAuthInfo authInfo) {
		dialog.controller.reportLoginFinished(qid, dialog.callerPackage);
		dialog.resultCallback.updateState(0, null);
	}
}
