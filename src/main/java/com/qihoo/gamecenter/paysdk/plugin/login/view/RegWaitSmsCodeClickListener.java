package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

import com.qihoo.gamecenter.paysdk.plugin.request.PhoneVerifier;

final class RegWaitSmsCodeClickListener implements View.OnClickListener {

	final RegWaitSmsCodeDialog dialog;

	RegWaitSmsCodeClickListener(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (dialog.registerButton == v)
			RegWaitSmsCodeDialog.submitRegister(dialog);
		else if (dialog.resendButton == v) {
			PhoneVerifier verifier = new PhoneVerifier(dialog.mContext);
			verifier.requestSmsCode(dialog.phoneNumber, false, false, new RegWaitSmsCodeSendCallback(this));
		} else if (dialog.imageView == v && dialog.navigator != null) {
			dialog.navigator.changeTo(2, null, "RegWaitSmsCodeDialog,mBtnLT");
		}
	}
}
