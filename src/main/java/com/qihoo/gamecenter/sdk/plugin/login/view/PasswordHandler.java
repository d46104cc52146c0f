package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.Handler;
import android.os.Message;

/**
 * The set-password page's length tip (message 101, the typed text): too long or too short.
 */
final class PasswordHandler extends Handler {
	final SetPasswordDialog dialog;

	PasswordHandler(SetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			String password = String.valueOf(msg.obj);
			if (password.length() > 20)
				dialog.showTip(SetPasswordDialog.hintMessages[0]);
			else if (password.length() < 6)
				dialog.showTip(SetPasswordDialog.hintMessages[1]);
		}
	}
}
