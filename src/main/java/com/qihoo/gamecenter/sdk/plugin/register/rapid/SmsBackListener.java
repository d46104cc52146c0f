package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The number-in-use dialog's back-to-login button: ends the registration screen.
 */
final class SmsBackListener implements DialogCallback {
	final RegisterSMS owner;

	SmsBackListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.finishActivity();
	}
}
