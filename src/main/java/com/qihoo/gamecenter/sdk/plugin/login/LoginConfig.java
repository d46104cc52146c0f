package com.qihoo.gamecenter.sdk.plugin.login;

import java.util.List;

/** The accounts that a login may sign in with, the last one used first. */
public final class LoginConfig {
	public final List<String> accounts;

	public LoginConfig(List<String> accounts) {
		this.accounts = accounts;
	}

	/** An account removed from the device leaves the list. */
	public void onUserRemoved(boolean removed, String account) {
		accounts.remove(account);
	}
}
