package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the FindPasswordInputDlg page's error label once it has been added and laid out.
 */
final class ShowErrorRunnable implements Runnable {
	final FindPasswordInputDlg dialog;
	final TextView errorTip;

	ShowErrorRunnable(FindPasswordInputDlg dialog, TextView errorTip) {
		this.dialog = dialog;
		this.errorTip = errorTip;
	}

	@Override
	public void run() {
		errorTip.setVisibility(View.VISIBLE);
	}
}
