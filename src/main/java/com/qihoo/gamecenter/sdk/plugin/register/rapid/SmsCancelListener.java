package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;

/**
 * Cancel goes on to registration by name, as the dialogs' name buttons do.
 */
final class SmsCancelListener implements ViewActionListener {
	final RegisterSMS owner;

	SmsCancelListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		owner.toNameRegister();
	}
}
