package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The no-SIM prompt's button: registration by name instead.
 */
final class NoSimToNameListener implements DialogCallback {
	final RegisterSMS sms;

	NoSimToNameListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick() {
		RegisterSMS.toNameRegister(sms);
	}
}
