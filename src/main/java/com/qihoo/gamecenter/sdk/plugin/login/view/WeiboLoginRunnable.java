package com.qihoo.gamecenter.sdk.plugin.login.view;

import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAuthInfo;

/** Hands a finished Weibo authorization to the one-key login page on the UI thread. */
final class WeiboLoginRunnable implements Runnable {
	final OneKeyLoginDlg dialog;
	final WeiboAuthInfo authInfo;

	WeiboLoginRunnable(OneKeyLoginDlg dialog, WeiboAuthInfo authInfo) {
		this.dialog = dialog;
		this.authInfo = authInfo;
	}

	@Override
	public final void run() {
		dialog.loginProgress.hide();
		if (authInfo != null) {
			dialog.hide();
			dialog.doLoginByWeibo(authInfo, authInfo.token);
		}
	}
}
