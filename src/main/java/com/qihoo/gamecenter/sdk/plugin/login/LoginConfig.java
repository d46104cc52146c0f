package com.qihoo.gamecenter.sdk.plugin.login;

import java.util.List;

/** The accounts that a login may sign in with, the last one used first. */
public final class LoginConfig {
	public final List<String> accounts;

	public LoginConfig(List<String> accounts) {
		this.accounts = accounts;
	}
}
