/*
 * Checks the length of the text carried by message 101 and shows the RegisterSMS page's length
 * error when it falls outside 6 to 20.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds RegisterSMS weakly. Message 101 tells a password outside 6 to 20 characters.
 */
final class RegisterSMSHandler extends Handler {
	/**
	 * Weak, so a queued message does not keep the page alive; once the page is collected, messages
	 * are dropped.
	 */
	private WeakReference smsRef;

	RegisterSMSHandler(RegisterSMS sms) {
		smsRef = new WeakReference(sms);
	}

	@Override
	public final void handleMessage(Message msg) {
		RegisterSMS sms = (RegisterSMS) smsRef.get();
		if ((sms == null) || (msg.what != 101))
			return;
		// For example, 25 characters show PWD_LIMIT_MESSAGES[0] and 3 show [1], while 6 to 20 show
		// nothing; a null obj becomes "null", 4 characters.
		int length = String.valueOf(msg.obj).length();
		if (length > 20)
			sms.showError(RegisterSMS.PWD_LIMIT_MESSAGES[0]);
		else if (length < 6)
			sms.showError(RegisterSMS.PWD_LIMIT_MESSAGES[1]);
	}
}
