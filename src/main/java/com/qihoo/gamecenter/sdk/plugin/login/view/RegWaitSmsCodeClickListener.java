/*
 * Routes clicks in the SMS-code registration dialog by checking which view was clicked. The
 * register button submits. The refetch button asks SmsCodeFetcher for a new code and hands the
 * reply to RegWaitSmsCodeRequestCallback. The logo reports state 2 to the dialog listener, if one
 * is set.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;

/**
 * 验证码界面 OnClickListener
 */
final class RegWaitSmsCodeClickListener implements OnClickListener {

	final RegWaitSmsCodeDialog dialog;

	RegWaitSmsCodeClickListener(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.registerButton == v) {// 注册
			RegWaitSmsCodeDialog.register(dialog);
		} else if (dialog.refetchButton == v) {// 重新获取验证码
			// The callback keeps this listener so it can reach the dialog when the reply arrives.
			new SmsCodeFetcher(dialog.activity, dialog.themeName).fetch(dialog.phoneNumber, false, false,
					new RegWaitSmsCodeRequestCallback(this));
		} else if (dialog.logoImage == v) {
			if (dialog.listener != null) {
				dialog.listener.updateState(2, null);
			}
		}
	}

}
