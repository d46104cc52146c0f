package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Intent;

/**
 * Reads the caller's extras that the SDK's requests carry.
 */
public final class IntentUtils {
	private IntentUtils() {
	}

	/** The game's app key ("app_key"), which the passport requests are made for and signed with. */
	public static String getPassportKey(Intent intent) {
		return intent.getStringExtra("app_key");
	}

	/** The seed of the device id "mid": the device's IMEI that the game passes ("app_imei"). */
	public static String getMidSeed(Intent intent) {
		String imei = intent.getStringExtra("app_imei");
		return imei == null ? DeviceUtils.getDeviceId() : imei;
	}

	/** What the login answers with ("response_type"): "token" or "code". */
	public static String getResponseType(Intent intent) {
		String type = intent.getStringExtra("response_type");
		return type == null ? "code" : type;
	}

	/** Whether the caller asks the login to run without its progress overlay ("login_hide_progress"). */
	public static boolean shouldHideProgress(Intent intent) {
		return intent.getBooleanExtra("login_hide_progress", false);
	}
}
