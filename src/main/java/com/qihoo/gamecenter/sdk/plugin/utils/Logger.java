package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log: each level writes to the Android log under the caller's tag.
 */
public final class Logger {
	/** Whether logging is on. */
	public static boolean DBG = true;

	private Logger() {
	}

	/** Turns logging on; screens call it on entry. */
	public static void init() {
		DBG = true;
	}

	/** Turns logging on for a screen of the given context; the mode names the build's debug setting. */
	public static void init(Context context, String mode) {
		DBG = true;
	}

	public static void verbose(String tag, String msg) {
		if (DBG) Log.v(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		if (DBG) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		if (DBG) Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		if (DBG) Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		if (DBG) Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable t) {
		if (DBG) Log.e(tag, String.valueOf(msg), t);
	}
}
