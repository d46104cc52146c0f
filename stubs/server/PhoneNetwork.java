package server;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.provider.Telephony;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the mobile network's delivery of an SMS to this device: the text comes to the app
 * as Android's SMS_RECEIVED broadcast, one 3GPP SMS-DELIVER PDU in UCS-2, as a phone's radio
 * would hand it over.
 */
final class PhoneNetwork {
  private PhoneNetwork() {
  }

  static void deliver(String from, String text) {
    System.out.println("sms from " + from + " to this phone: " + text);
    Application app = ActivityThread.currentApplication();
    if (app == null)
      return;
    Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
        .putExtra("pdus", new Object[] {pdu(from, text)}).putExtra("format", "3gpp");
    app.sendBroadcast(sms);
  }

  /** An SMS-DELIVER PDU: no service centre, the sender's number, UCS-2 text, a zero time stamp. */
  static byte[] pdu(String from, String text) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(0x00); // no service centre address
    out.write(0x04); // SMS-DELIVER, no more messages
    out.write(from.length()); // digits of the sender's number
    out.write(0x81); // unknown numbering, ISDN plan
    for (int i = 0; i < from.length(); i += 2) {
      int low = from.charAt(i) - '0';
      int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
      out.write((high << 4) | low);
    }
    out.write(0x00); // protocol identifier
    out.write(0x08); // UCS-2
    for (int i = 0; i < 7; i++)
      out.write(0x00); // time stamp
    byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
    out.write(body.length);
    out.write(body, 0, body.length);
    return out.toByteArray();
  }
}
