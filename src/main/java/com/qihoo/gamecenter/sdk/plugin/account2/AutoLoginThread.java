package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.plugin.account.LoginContext;
import com.qihoo.gamecenter.sdk.plugin.account2.login.SilentLoginListener;

/**
 * Fetches the account list once the account app is bound. The app's interface here gives logins,
 * not lists, so the list is the accounts saved on this device.
 */
final class AutoLoginThread extends Thread {
	private final AutoLoginSilentTask task;
	private final SilentLoginListener listener;

	AutoLoginThread(AutoLoginSilentTask task, SilentLoginListener listener) {
		this.task = task;
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onRemoteUserListFetched(new LoginContext(task.context, task.intent).getAccounts());
	}
}
