package com.qihoo.gamecenter.sdk.plugin.account;

import com.qihoo.account.aidl.AccountService;

/** Hears the platform's account app come and go while the SDK is bound to it. */
public interface AccountListener {
	void onAccountSvcConnected(AccountService accountService);

	void onAccountSvcDisConnected();
}
