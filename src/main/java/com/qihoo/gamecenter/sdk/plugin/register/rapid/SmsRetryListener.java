package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The invalid-number dialog's button: on to registration by name.
 */
final class SmsRetryListener implements DialogCallback {
	final RegisterSMS owner;

	SmsRetryListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.toNameRegister();
	}
}
