package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The number-in-use dialog's name-registration button: on to registration by name.
 */
final class SmsSubmitListener implements DialogCallback {
	final RegisterSMS owner;

	SmsSubmitListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.toNameRegister();
	}
}
