package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.paysdk.plugin.register.view.DialogListener;

/**
 * 取消事件
 * 
 */
final class CancelFinishListener implements DialogListener {
	
	final RegisterSMS sms;

	CancelFinishListener(RegisterSMS sMS) {
	    this.sms = sMS;
	}

	@Override
	public final void onClick() {
		sms.activity.finish();
	}
}
