package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key on the find-password page checks the account, as its button does.
 */
final class AccountEditorActionListener implements TextView.OnEditorActionListener {
	final FindPasswordInputDlg dlg;

	AccountEditorActionListener(FindPasswordInputDlg dlg) {
		this.dlg = dlg;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL))
			FindPasswordInputDlg.checkAccount(dlg);
		return false;
	}
}
