/*
 * Pressing done or enter on the find-password account field runs the same account check as the
 * page's check button.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Done on the account field checks the account.
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	final FindPasswordInputDlg dialog;

	EditorActionListener(FindPasswordInputDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 6 is IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED, which a hardware Enter reports;
		// returning true consumes the action.
		if ((actionId == 6) || (actionId == 0)) {
			FindPasswordInputDlg.checkAccount(dialog);
			return true;
		}
		return false;
	}
}
