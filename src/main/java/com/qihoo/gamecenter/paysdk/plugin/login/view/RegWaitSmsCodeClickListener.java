/*
 * Dispatches clicks in the SMS-code registration dialog by view identity. Register submits the
 * form, resend asks for a new code for the same phone, and the image view returns to page 2 when a
 * navigator is set.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;
import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;

final class RegWaitSmsCodeClickListener implements View.OnClickListener {

	final RegWaitSmsCodeDialog dialog;

	RegWaitSmsCodeClickListener(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		if (dialog.registerButton == v)
			RegWaitSmsCodeDialog.submitRegister(dialog);
		else if (dialog.resendButton == v) {
			SmsCodeFetcher verifier = new SmsCodeFetcher(dialog.activity, IntentUtils.getPassportKey(dialog.intent));
			// The reply goes to RegWaitSmsCodeSendCallback, which either restarts the countdown or
			// shows an error tip.
			verifier.fetch(dialog.phoneNumber, false, false, new RegWaitSmsCodeSendCallback(this));
		} else if (dialog.imageView == v && dialog.navigator != null) {
			dialog.navigator.changeTo(2, null, "RegWaitSmsCodeDialog,mBtnLT");
		}
	}
}
