package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the ResetPwdWithSmsCode page's error label once it has been added and laid out.
 */
final class ResetPwdErrorRunnable implements Runnable {
	final ResetPwdWithSmsCode dialog;
	final TextView errorTip;

	ResetPwdErrorRunnable(ResetPwdWithSmsCode dialog, TextView errorTip) {
		this.dialog = dialog;
		this.errorTip = errorTip;
	}

	@Override
	public void run() {
		errorTip.setVisibility(View.VISIBLE);
	}
}
