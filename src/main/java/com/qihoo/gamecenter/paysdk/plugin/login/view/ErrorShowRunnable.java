package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the ResetPwdWithoutSmsCode page's error label once it has been added and laid out.
 */
final class ErrorShowRunnable implements Runnable {
	final ResetPwdWithoutSmsCode dialog;
	final TextView errorTip;

	ErrorShowRunnable(ResetPwdWithoutSmsCode dialog, TextView errorTip) {
		this.dialog = dialog;
		this.errorTip = errorTip;
	}

	@Override
	public void run() {
		errorTip.setVisibility(View.VISIBLE);
	}
}
