/*
 * Dialog button callback that closes the registration page by finishing the activity held by the
 * RegisterSMS it was built with.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * 手机号已被使用时返回登录按钮
 * 
 */
final class BackLoginFinishListener implements DialogCallback {
	final RegisterSMS sms;

	BackLoginFinishListener(RegisterSMS sMS) {
	    this.sms = sMS;
	}

	@Override
	public final void onClick() {
		sms.activity.finish();
	}
}
