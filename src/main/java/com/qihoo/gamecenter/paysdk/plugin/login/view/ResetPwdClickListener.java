/*
 * Submits the new password when the start button is clicked; clicks on any other view are ignored.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

final class ResetPwdClickListener implements View.OnClickListener {

	final ResetPwdWithSmsCode code;

	ResetPwdClickListener(ResetPwdWithSmsCode resetpwdwithsmscode) {
		this.code = resetpwdwithsmscode;
	}

	public final void onClick(View v) {
		if(code.startButton == v)
			ResetPwdWithSmsCode.submitNewPassword(code);
	}
}
