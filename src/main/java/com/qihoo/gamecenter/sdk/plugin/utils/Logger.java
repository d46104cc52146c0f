package com.qihoo.gamecenter.sdk.plugin.utils;

import android.util.Log;

/**
 * The SDK's log: each level writes to the Android log under the caller's tag.
 */
public final class Logger {
	private static boolean enabled = true;

	private Logger() {
	}

	/** Turns logging on; screens call it on entry. */
	public static void init() {
		enabled = true;
	}

	public static void verbose(String tag, String msg) {
		if (enabled) Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		if (enabled) Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		if (enabled) Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable t) {
		if (enabled) Log.e(tag, String.valueOf(msg), t);
	}
}
