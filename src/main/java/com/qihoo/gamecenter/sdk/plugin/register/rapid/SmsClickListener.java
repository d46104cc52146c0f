package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

/**
 * Any click submits the page; the clicked view is ignored.
 */
final class SmsClickListener implements View.OnClickListener {
	final RegisterSMS owner;

	SmsClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.submit();
	}
}
