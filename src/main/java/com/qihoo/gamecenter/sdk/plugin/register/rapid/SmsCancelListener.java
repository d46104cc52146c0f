package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;

/**
 * Cancel also calls access$900, not the back call access$1000.
 */
final class SmsCancelListener implements ViewActionListener {
	final RegisterSMS owner;

	SmsCancelListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		RegisterSMS.access$900(owner);
	}
}
