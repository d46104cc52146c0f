package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.account2.CaptchaRequestTask;

/**
 * A click on the security code's picture fetches a new one (CaptchaImageLoader shows it).
 */
final class SecurityCodeImageListener implements View.OnClickListener {
	final RegisterName owner;

	SecurityCodeImageListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		new CaptchaRequestTask(owner.activity, owner.activity.getIntent()).start(owner.callback);
	}
}
