/*
 * Hands each message body of a received SMS broadcast, in order, to the fetcher's extractCode and
 * stops at the first one it accepts.
 */
package com.qihoo.gamecenter.sdk.plugin.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/** Reads the code from an arriving SMS for the fetcher that registered it. */
final class SmsCodeReceiver extends BroadcastReceiver {
	private final SmsCodeFetcher fetcher;

	SmsCodeReceiver(SmsCodeFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		// A null array or null entries are skipped.
		for (int i = 0; messages != null && i < messages.length; i++) {
			// String.valueOf turns a null body into "null" instead of passing null on.
			if (messages[i] != null && fetcher.extractCode(String.valueOf(messages[i].getMessageBody())))
				return;
		}
	}
}
