package com.qihoo.gamecenter.plugin.common.utils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The passport protocol's encryption: DES (ECB, PKCS5 padding) under the first 8 bytes of the
 * key that the caller gives (zero bytes where the key is shorter). The request parameters
 * ("parad") travel as URL-safe Base64 without padding, the replies as plain Base64. The sign-in
 * server opens and makes them with the same methods.
 */
public final class EncryptUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private EncryptUtil() {
	}

	/** Encrypts request parameters for a URL. */
	public static String qucEncryptStr(String text, String key) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(des(Cipher.ENCRYPT_MODE, text.getBytes(UTF8), key));
	}

	/** Opens qucEncryptStr's text; null when it does not open under the key. */
	public static String qucDecryptStr(String text, String key) {
		return decryptStr(text, key);
	}

	/** Encrypts a reply. */
	public static String encryptStr(String text, String key) {
		return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, text.getBytes(UTF8), key));
	}

	/** Opens encryptStr's (or qucEncryptStr's) text; null when it does not open under the key. */
	public static String decryptStr(String text, String key) {
		if (text == null) return null;
		try {
			String std = text.trim().replace('-', '+').replace('_', '/');
			byte[] plain = des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(std), key);
			return plain == null ? null : new String(plain, UTF8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static byte[] des(int mode, byte[] data, String key) {
		try {
			byte[] k = new byte[8];
			byte[] given = key == null ? new byte[0] : key.getBytes(UTF8);
			System.arraycopy(given, 0, k, 0, Math.min(8, given.length));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			if (mode == Cipher.DECRYPT_MODE) return null;
			throw new IllegalStateException(e);
		}
	}
}
