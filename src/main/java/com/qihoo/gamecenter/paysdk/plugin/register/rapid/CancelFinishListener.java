/*
 * Cancel button callback for a dialog; a click finishes the activity owned by the RegisterSMS
 * passed in.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * 取消事件
 * 
 */
final class CancelFinishListener implements DialogCallback {
	
	final RegisterSMS sms;

	CancelFinishListener(RegisterSMS sMS) {
	    this.sms = sMS;
	}

	@Override
	public final void onClick() {
		sms.activity.finish();
	}
}
