/*
 * Routes clicks in the dialog where both the SMS code and the new password are entered. The
 * start-game button submits. The resend button fetches a new code through SmsCodeFetcher, with
 * ResetPwdWithoutSmsCodeRequestCallback handling the reply. The image reports state 2 to the
 * callback, if one is set.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;

/**
 * 重置密码，输入验证码及新密码界面 OnClickListener。
 */

final class ResetPwdWithoutSmsCodeClickListener implements OnClickListener {

	final ResetPwdWithoutSmsCode dialog;

	ResetPwdWithoutSmsCodeClickListener(ResetPwdWithoutSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.startGameButton == v) {
			ResetPwdWithoutSmsCode.submitNewPassword(dialog);
		} else if (dialog.resendButton == v) {// 重新获取验证码
			// The third fetch argument is true here, while the registration refetch passes false.
			new SmsCodeFetcher(dialog.getContext(), dialog.skinName).fetch(dialog.phoneNumber, false, true,
					new ResetPwdWithoutSmsCodeRequestCallback(this));
		} else if (dialog.imageView == v) {
			if (dialog.callback != null) {
				dialog.callback.updateState(2, null);
			}
		}
	}

}
