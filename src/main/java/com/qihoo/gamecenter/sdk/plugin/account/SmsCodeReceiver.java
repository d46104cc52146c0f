package com.qihoo.gamecenter.sdk.plugin.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/** Reads the SMS code from an arriving message for the fetcher that registered it. */
final class SmsCodeReceiver extends BroadcastReceiver {
  final SmsCodeFetcher fetcher;

  SmsCodeReceiver(SmsCodeFetcher fetcher) {
    this.fetcher = fetcher;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
    if (pdus == null)
      return;
    for (Object pdu : pdus) {
      SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, extras.getString("format"));
      if ((message != null) && fetcher.extractCode(message.getMessageBody()))
        return;
    }
  }
}
