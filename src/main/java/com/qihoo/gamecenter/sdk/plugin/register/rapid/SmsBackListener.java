package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;

/**
 * Back is the only Sms action listener that calls access$1000.
 */
final class SmsBackListener implements ViewActionListener {
	final RegisterSMS owner;

	SmsBackListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		RegisterSMS.access$1000(owner);
	}
}
