package com.qihoo.gamecenter.sdk.plugin.login;

/**
 * One login attempt's credentials. The login type and the "from" tag are static: they describe
 * the whole session and go into every passport and authorize URL.
 */
public final class LoginInfo {
	/** method 2: account and password */
	public static final int METHOD_PASSWORD = 2;
	/** method 3: account and the login token the server issued at an earlier login */
	public static final int METHOD_TOKEN = 3;
	/** method 6: the account bound to a Weibo uid, with its Weibo token */
	public static final int METHOD_WEIBO = 6;

	private static String loginType = "1";
	private static String from = "";

	private final int loginMethod;
	private final String account;
	private final String password;
	private final String token;
	private String weiboUid;
	private String weiboToken;

	public LoginInfo(int loginMethod, String account, String password, String token) {
		this.loginMethod = loginMethod;
		this.account = account;
		this.password = password;
		this.token = token;
	}

	/** A Weibo login: the account bound to the uid, and the Weibo token (its access JSON). */
	public LoginInfo(String account, String weiboUid, String weiboToken) {
		this(METHOD_WEIBO, account, null, null);
		this.weiboUid = weiboUid;
		this.weiboToken = weiboToken;
	}

	public static String getLoginType() {
		return loginType;
	}

	public static void setLoginType(String type) {
		loginType = type;
	}

	public static String getFrom() {
		return from;
	}

	public static void setFrom(String loginFrom) {
		from = loginFrom == null ? "" : loginFrom;
	}

	public int getLoginMethod() {
		return loginMethod;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getToken() {
		return token;
	}

	/** Logins from this screen always ask for a long-lived session. */
	public boolean isKeepAlive() {
		return true;
	}

	/** No captcha is asked at login, so sc and uc stay empty. */
	public String getSc() {
		return null;
	}

	public String getUc() {
		return null;
	}

	public String getWeiboUid() {
		return weiboUid;
	}

	public String getWeiboToken() {
		return weiboToken;
	}

	/** Device logins are not made from this screen. */
	public String getDeviceToken() {
		return null;
	}

	public String getDeviceId() {
		return null;
	}
}
