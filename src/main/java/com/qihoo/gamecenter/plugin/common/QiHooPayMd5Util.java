package com.qihoo.gamecenter.plugin.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the protocol's signatures and hashed passwords.
 */
public final class QiHooPayMd5Util {
	private QiHooPayMd5Util() {
	}

	/** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String md5LowerCase(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
