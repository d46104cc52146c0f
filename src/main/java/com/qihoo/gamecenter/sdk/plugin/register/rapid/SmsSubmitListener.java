package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;

/**
 * Submit calls access$900 on the owner, the same call made by retry, next and cancel.
 */
final class SmsSubmitListener implements ViewActionListener {
	final RegisterSMS owner;

	SmsSubmitListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		RegisterSMS.access$900(owner);
	}
}
