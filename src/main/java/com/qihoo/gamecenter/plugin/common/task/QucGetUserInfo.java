package com.qihoo.gamecenter.plugin.common.task;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;

/**
 * Asks the platform for the signed-in user's info with the session's cookies; the reply's content
 * is the passport's answer (errno, and data with the username).
 */
public final class QucGetUserInfo extends RequestTask {

	public QucGetUserInfo(Context context) {
		super(context, null);
	}

	@Override
	protected String request(String... params) {
		executor.setCookies(CurrentUser.getCookieArray());
		return executor.doGet("https://openapi.example/user/userinfo.json", null);
	}
}
