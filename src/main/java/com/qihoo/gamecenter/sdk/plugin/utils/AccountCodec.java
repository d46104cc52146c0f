package com.qihoo.gamecenter.sdk.plugin.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The form in which the passport requests carry a device id ("mid") or a new password: the UTF-8
 * text in URL-safe Base64 without padding or line breaks. The sign-in server reverses it.
 */
public final class AccountCodec {
	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

	private AccountCodec() {
	}

	public static String encode(String text) {
		if (text == null) return "";
		return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), FLAGS);
	}

	/** The text that encode made; "" when it is not in that form. */
	public static String decode(String text) {
		try {
			return new String(Base64.decode(text, FLAGS), Charset.forName("UTF-8"));
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
