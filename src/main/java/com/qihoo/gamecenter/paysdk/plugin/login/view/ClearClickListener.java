package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

/**
 * Clears the FindPasswordInputDlg page's accountInput.
 */
final class ClearClickListener implements View.OnClickListener {
	final FindPasswordInputDlg dialog;

	ClearClickListener(FindPasswordInputDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.accountInput.setText("");
	}
}
