package com.qihoo.gamecenter.sdk.plugin.account2.login;

import com.qihoo.gamecenter.sdk.plugin.account.AccountListener;

/** Hears a silent login's account list: the account app's, or this device's saved accounts. */
public interface SilentLoginListener extends AccountListener {
	void onRemoteUserListFetched(String[] accounts);
}
