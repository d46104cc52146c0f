/*
 * Each method hands its data and flags to android.util.Base64 unchanged, and both constants are
 * that class's own flags.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.util.Base64;

/**
 * Base64 of the SDK's stores and server data, with android.util.Base64's flags.
 */
public final class Base64Util {
	public static final int DEFAULT = Base64.DEFAULT;
	/**
	 * NO_WRAP leaves out line breaks; DEFAULT keeps padding and breaks lines every 76 characters.
	 */
	public static final int NO_WRAP = Base64.NO_WRAP;

	private Base64Util() {
	}

	public static byte[] encode(byte[] data, int flags) {
		return Base64.encode(data, flags);
	}

	public static String encodeToString(byte[] data, int flags) {
		return Base64.encodeToString(data, flags);
	}

	public static byte[] decode(byte[] data, int flags) {
		return Base64.decode(data, flags);
	}

	public static byte[] decode(String data, int flags) {
		return Base64.decode(data, flags);
	}
}
