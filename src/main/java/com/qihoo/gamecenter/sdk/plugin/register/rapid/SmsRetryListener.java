package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;

/**
 * Retry does exactly what submit does: it calls access$900.
 */
final class SmsRetryListener implements ViewActionListener {
	final RegisterSMS owner;

	SmsRetryListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		RegisterSMS.access$900(owner);
	}
}
