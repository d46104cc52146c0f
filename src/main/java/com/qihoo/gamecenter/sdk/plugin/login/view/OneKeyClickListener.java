package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

/**
 * The one-key login page's clicks: its button verifies this phone, the Weibo line signs in by
 * Weibo, the other line and the close icon go back to the login form.
 */
final class OneKeyClickListener implements View.OnClickListener {
	final OneKeyLoginDlg dialog;

	OneKeyClickListener(OneKeyLoginDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (v == dialog.onekeyButton) {
			dialog.doOnekeyLogin();
		} else if (v == dialog.weiboLoginView) {
			dialog.doWeiboLogin();
		} else {
			dialog.resultCallback.updateState(2, null);
		}
	}
}
