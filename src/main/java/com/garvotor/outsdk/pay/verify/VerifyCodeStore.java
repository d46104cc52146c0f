package com.garvotor.outsdk.pay.verify;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * The SMS codes of the pay screens. Statically, the countdown and tips of each code key (the
 * countdown outlives the screen, so a reopened screen waits out the same one); as an object, the
 * pay server's answer to a code request (error_code, error_msg) or a tip handed to a listener.
 */
public class VerifyCodeStore {
	private static final HashMap<String, Long> ends = new HashMap<String, Long>();
	private static final HashMap<String, String> tips = new HashMap<String, String>();

	private int type;
	private String tip;
	private int errorCode;
	private String errorMessage;

	/** Starts the key's countdown of the seconds (0 ends it), with its tips if given. */
	public static synchronized void store(String key, long seconds, String... keyTips) {
		ends.put(key, SystemClock.elapsedRealtime() + seconds * 1000);
		if (keyTips.length > 0) {
			tips.put(key, keyTips[0]);
		}
	}

	/** The milliseconds left of the key's countdown; 0 or less when none runs. */
	public static synchronized long getRemaining(String key) {
		Long end = ends.get(key);
		return end == null ? 0 : end - SystemClock.elapsedRealtime();
	}

	/** The whole seconds left, rounded up. */
	public static long getRemainingSeconds(String key) {
		long left = getRemaining(key);
		return left <= 0 ? 0 : (left + 999) / 1000;
	}

	public static synchronized String getTips(String key) {
		return tips.get(key);
	}

	public static synchronized void saveTips(String key, String keyTips) {
		tips.put(key, keyTips);
	}

	public VerifyCodeStore() {
	}

	public VerifyCodeStore(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTips(String tip) {
		this.tip = tip;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
