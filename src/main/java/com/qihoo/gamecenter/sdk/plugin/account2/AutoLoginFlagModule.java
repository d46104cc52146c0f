package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;
import com.qihoo.gamecenter.sdk.plugin.modules.ModuleHandler;

/**
 * Whether the login will sign in by itself: {"autologin": true} when the last account saved on
 * this device has its login token.
 */
public final class AutoLoginFlagModule implements ModuleHandler {
	public AutoLoginFlagModule(Context context) {
	}

	@Override
	public void handle(Context context, int functionCode, Intent intent, IDispatcherCallback callback) {
		LoginContext accounts = new LoginContext(context, intent);
		String[] names = accounts.getAccounts();
		boolean auto = (names.length > 0) && !TextUtils.isEmpty(accounts.getToken(names[0]));
		callback.onFinished("{\"autologin\":" + auto + "}");
	}
}
