/*
 * Reads and writes one private SharedPreferences file, looked up again by name from the given
 * context on each call, so no Context is held. Writes use apply: the change is in memory at once
 * and reaches disk later. The named getters and saveFlag are thin wrappers over the four generic
 * methods.
 */
package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings (one preferences file): flags and texts by key, and the keys that the
 * login keeps: the access token, the last signed-in account and its user id.
 */
public final class PrefUtils {
	static final String FILE = "qihoo_sdk_plugin";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_LAST_ACCOUNT = "last_login_account";
	public static final String KEY_USER_ID = "user_id";
	static final String KEY_STATUS = "status_enabled";
	static final String KEY_TITLE_HIGHLIGHT = "title_highlighted";
	static final String KEY_INVITE_SMS = "invite_sms_flag";

	private PrefUtils() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// apply returns before the disk write; a getBoolean right after already sees the new
		// value.
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key) {
		// A key never stored reads as false.
		return prefs(context).getBoolean(key, false);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		// A key never stored reads as null, so getAccessToken, getLastLoginAccount and getUserId
		// return null before the login keeps anything.
		return prefs(context).getString(key, null);
	}

	public static String getAccessToken(Context context) {
		return getString(context, KEY_ACCESS_TOKEN);
	}

	public static String getLastLoginAccount(Context context) {
		return getString(context, KEY_LAST_ACCOUNT);
	}

	/**
	 * DeviceUtils.saveQid stores this when a session starts.
	 */
	public static String getUserId(Context context) {
		return getString(context, KEY_USER_ID);
	}

	public static boolean isStatusEnabled(Context context) {
		return getBoolean(context, KEY_STATUS);
	}

	public static boolean isTitleHighlighted(Context context) {
		return getBoolean(context, KEY_TITLE_HIGHLIGHT);
	}

	/** Stores whether the invitation SMS text was fetched. */
	public static void saveFlag(Context context, boolean value) {
		putBoolean(context, KEY_INVITE_SMS, value);
	}
}
