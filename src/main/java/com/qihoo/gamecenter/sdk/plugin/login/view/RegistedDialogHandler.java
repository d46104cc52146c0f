package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.Handler;
import android.os.Message;

/**
 * The "phone registered already" page's length tip (message 101, the typed text): too long or too
 * short.
 */
final class RegistedDialogHandler extends Handler {
	final PhoneRegistedDialog dialog;

	RegistedDialogHandler(PhoneRegistedDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 101) {
			int length = String.valueOf(msg.obj).length();
			if (length > 20)
				dialog.showTip(PhoneRegistedDialog.pwdLengthHints[0]);
			else if (length < 6)
				dialog.showTip(PhoneRegistedDialog.pwdLengthHints[1]);
		}
	}
}
