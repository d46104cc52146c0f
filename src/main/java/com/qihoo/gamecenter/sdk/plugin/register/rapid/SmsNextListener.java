package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;

/**
 * Next runs the same access$900 call as submit and retry.
 */
final class SmsNextListener implements ViewActionListener {
	final RegisterSMS owner;

	SmsNextListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		RegisterSMS.access$900(owner);
	}
}
