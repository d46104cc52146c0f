package com.qihoo.gamecenter.sdk.plugin.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;

/**
 * The state of this device's SDK session: who is signed in (kept by CurrentUser), how (login type,
 * Weibo bind state), the login cookies Q/T, and the offline and contacts flags.
 */
public final class DeviceUtils {
	private static String loginType = "";
	private static String bindType = "";
	private static String qt = "";
	private static String weiboToken;
	private static boolean offline;
	private static boolean supportOffline;
	private static boolean inGame = true;
	private static boolean contactsDenied;

	private DeviceUtils() {
	}

	/** Forgets the session. */
	public static synchronized void reset() {
		CurrentUser.login(null, null, null);
		loginType = "";
		bindType = "";
		qt = "";
		weiboToken = null;
		offline = false;
	}

	public static String getQid() {
		return CurrentUser.getQid();
	}

	/** Starts the session of the user, keeping the id for the offline screens. */
	public static void saveQid(Context context, String qid) {
		CurrentUser.login(qid, CurrentUser.getUserName(), null);
		PrefUtils.putString(context, PrefUtils.KEY_USER_ID, qid);
	}

	public static boolean isLoggedIn() {
		return CurrentUser.isLogin();
	}

	/** Keeps the login cookies of a "Q=...;T=..." text split by the separator. */
	public static synchronized void saveQt(String cookies, String separator) {
		qt = cookies == null ? "" : cookies;
		CurrentUser.saveCookies(qt.split(java.util.regex.Pattern.quote(separator)));
	}

	/** The login cookies Q/T of the session; empty when nobody is signed in. */
	public static synchronized String getLoginToken() {
		return qt;
	}

	public static synchronized String getLoginType() {
		return loginType;
	}

	public static synchronized void setLoginSource(String type) {
		loginType = type == null ? "" : type;
	}

	public static synchronized String getBindType() {
		return bindType;
	}

	public static synchronized void setWeiboBindState(String state) {
		bindType = state == null ? "" : state;
	}

	public static synchronized void setWeiboToken(String token) {
		weiboToken = token;
	}

	public static void setPhone(String phone) {
		CurrentUser.setUserPhone(phone);
	}

	public static synchronized boolean isOfflineMode() {
		return offline;
	}

	public static synchronized void setOfflineState(boolean state) {
		offline = state;
	}

	public static synchronized boolean isSupportOffline() {
		return supportOffline;
	}

	public static synchronized void setSupportOffline(boolean support) {
		supportOffline = support;
	}

	public static synchronized void setInGame(boolean value) {
		inGame = value;
	}

	/** The friend lists are cached while the game runs them. */
	public static synchronized boolean isCacheEnabled() {
		return inGame;
	}

	/** The SDK runs inside a game, with all its features. */
	public static boolean isLiteMode() {
		return false;
	}

	/** The SDK is built into the game (not the game centre app). */
	public static boolean isStandaloneSdk() {
		return true;
	}

	public static synchronized boolean isContactsDialogDisabled() {
		return contactsDenied;
	}

	public static synchronized void setContactsDenied(boolean denied) {
		contactsDenied = denied;
	}

	/** An id of this device: the MD5 of its build fingerprint and serial. */
	public static String getDeviceId() {
		return SdkUtils.md5(Build.FINGERPRINT + "|" + Build.SERIAL);
	}

	/** The device's model and system version. */
	public static String getDeviceInfo() {
		return (TextUtils.isEmpty(Build.MODEL) ? "unknown" : Build.MODEL) + "|" + Build.VERSION.RELEASE;
	}
}
