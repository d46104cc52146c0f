package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

/**
 * A click on the captcha image fetches a new one.
 */
final class SecurityCodeLayoutClickListener implements View.OnClickListener {
	final RegisterName owner;

	SecurityCodeLayoutClickListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.loadSecurityCode();
	}
}
