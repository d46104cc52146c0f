package com.qihoo.gamecenter.sdk.plugin.account;

/** The account app's code of a login type: 1 for a Weibo login, 0 for a platform account's. */
public final class LoginTypes {
	private LoginTypes() {
	}

	public static int toCode(String loginType) {
		return "sinaweibo".equals(loginType) ? 1 : 0;
	}
}
