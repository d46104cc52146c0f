package com.qihoo.gamecenter.plugin.common.account;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user of this run: id, names, phone, and the session cookies (Q, T, ...) that the
 * sign-in server set, which the SDK's web pages and requests send back.
 */
public final class CurrentUser {
	private static String qid;
	private static String userName;
	private static String nickName;
	private static String userPhone;
	private static boolean checkedUserPhone;
	private static final Map<String, String> cookies = new LinkedHashMap<String, String>();

	private CurrentUser() {
	}

	/** Starts the session of a signed-in user; a null qid ends it. */
	public static synchronized void login(String id, String name, String nick) {
		qid = id;
		userName = name;
		nickName = nick;
		userPhone = null;
		checkedUserPhone = false;
		if (id == null) cookies.clear();
	}

	public static synchronized boolean isLogin() {
		return !TextUtils.isEmpty(qid);
	}

	public static synchronized String getQid() {
		return qid == null ? "" : qid;
	}

	public static synchronized String getUserName() {
		return userName == null ? "" : userName;
	}

	public static synchronized void setUserName(String name) {
		userName = name;
	}

	public static synchronized boolean hasUserName() {
		return !TextUtils.isEmpty(userName);
	}

	/** The name to show: the nickname, else the user name, else the phone. */
	public static synchronized String getShowName() {
		if (!TextUtils.isEmpty(nickName)) return nickName;
		if (!TextUtils.isEmpty(userName)) return userName;
		return userPhone == null ? "" : userPhone;
	}

	public static synchronized String getUserPhone() {
		return userPhone == null ? "" : userPhone;
	}

	public static synchronized void setUserPhone(String phone) {
		userPhone = phone;
	}

	public static synchronized boolean isBindPhone() {
		return !TextUtils.isEmpty(userPhone);
	}

	/** Records that the phone binding was looked up on the server. */
	public static synchronized void setCheckedUserPhone(boolean checked) {
		checkedUserPhone = checked;
	}

	/** Keeps the cookies of "name=value" entries (Set-Cookie values; their attributes are dropped). */
	public static synchronized void saveCookies(String[] entries) {
		if (entries == null) return;
		for (String entry : entries) {
			if (entry == null) continue;
			String pair = entry.split(";")[0];
			int eq = pair.indexOf('=');
			if (eq > 0) cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
	}

	/** The session cookies as one Cookie header value. */
	public static synchronized String getCookie() {
		return TextUtils.join("; ", getCookieArray());
	}

	public static synchronized String getCookie(String name) {
		String value = cookies.get(name);
		return value == null ? "" : value;
	}

	/** The session cookies as "name=value" entries. */
	public static synchronized String[] getCookieArray() {
		List<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> e : cookies.entrySet()) list.add(e.getKey() + "=" + e.getValue());
		return list.toArray(new String[0]);
	}

	/** The entries of a given "name=value; ..." cookie text, or the session's when it is empty. */
	public static synchronized String[] getCookieArray(String cookieText) {
		if (TextUtils.isEmpty(cookieText)) return getCookieArray();
		List<String> list = new ArrayList<String>();
		for (String part : cookieText.split(";")) {
			if (part.trim().length() > 0) list.add(part.trim());
		}
		return list.toArray(new String[0]);
	}
}
