package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

/**
 * The find-password page's buttons: the check button checks the typed account; back returns to
 * the login form.
 */
final class NextStepClickListener implements View.OnClickListener {
	final FindPasswordInputDlg dlg;

	NextStepClickListener(FindPasswordInputDlg dlg) {
		this.dlg = dlg;
	}

	@Override
	public final void onClick(View v) {
		if (v == dlg.checkButton) {
			FindPasswordInputDlg.checkAccount(dlg);
		} else if (v == dlg.backButton) {
			dlg.callback.updateState(2, null);
		}
	}
}
