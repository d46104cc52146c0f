package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

/**
 * Any click calls access$200 on the owner; the clicked view is ignored.
 */
final class SmsClickListener implements View.OnClickListener {
	final RegisterSMS owner;

	SmsClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		RegisterSMS.access$200(owner);
	}
}
