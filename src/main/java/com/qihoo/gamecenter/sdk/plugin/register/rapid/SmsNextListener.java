package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The button of the no-SIM and failed-registration dialogs: on to registration by name.
 */
final class SmsNextListener implements DialogCallback {
	final RegisterSMS owner;

	SmsNextListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.toNameRegister();
	}
}
