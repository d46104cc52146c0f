package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The contract prompt's "back and check" button: ticks the RegisterSMS page's contract box for the
 * user to submit again.
 */
final class BackCheckListener implements DialogCallback {
	final RegisterSMS owner;

	BackCheckListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.agreementCheckBox.setChecked(true, false);
	}
}
