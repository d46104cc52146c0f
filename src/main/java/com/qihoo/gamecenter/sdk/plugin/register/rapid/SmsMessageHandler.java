package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.os.Handler;
import android.os.Message;

final class SmsMessageHandler extends Handler {
	private RegisterSMS owner;

	public SmsMessageHandler(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Only message 101 is handled, with obj holding the text. Over 20 chars shows
		// pwdLengthTips[0], under 6 shows pwdLengthTips[1], and 6 to 20 shows nothing.
		case 101:
			int len = String.valueOf(msg.obj).length();
			if (len > 20) {
				owner.showTip(RegisterSMS.pwdLengthTips[0]);
				return;
			}

			if (len < 6) {
				owner.showTip(RegisterSMS.pwdLengthTips[1]);
				return;
			}
		}
	}
}
