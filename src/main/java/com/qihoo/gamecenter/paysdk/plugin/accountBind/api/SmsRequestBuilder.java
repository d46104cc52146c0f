package com.qihoo.gamecenter.paysdk.plugin.accountBind.api;

import android.content.Context;
import android.net.Uri;

/**
 * The URL that binds a phone to the signed-in account (the session's cookies name it) with the
 * SMS code sent to the phone; the reply is {"content":{"errno":..,"errmsg":..}}.
 */
public final class SmsRequestBuilder {
	private SmsRequestBuilder() {
	}

	public static String buildSmsRequestUrl(Context context, String phone, String smsCode, String deviceId) {
		return Uri.parse("https://openapi.service.example/internal/bind_mobile.json").buildUpon()
				.appendQueryParameter("mobile", phone).appendQueryParameter("smscode", smsCode)
				.appendQueryParameter("mid", deviceId).build().toString();
	}
}
