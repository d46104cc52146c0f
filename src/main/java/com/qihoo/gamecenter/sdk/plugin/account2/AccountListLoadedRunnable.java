package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.plugin.account.AccountLoginListener;

import org.json.JSONObject;

/**
 * The account list is in: the first account logs in with its saved token; with no account, no
 * token, or no last account to go by, the reply carries no access token (the game asks for a login).
 */
final class AccountListLoadedRunnable implements Runnable {
	private final AutoLoginSilentTask task;

	AccountListLoadedRunnable(AutoLoginSilentTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		boolean started = !task.userList.accounts.isEmpty() && !task.needsUserSelection()
				&& task.loginManager.startTokenLogin(task.userList.accounts.get(0), new AccountLoginListener() {
					@Override
					public void onLoginResult(JSONObject data) {
						AutoLoginSilentTask.onLoginFinished(task, data);
					}
				});
		if (!started)
			task.finishWithResult(new JSONObject());
	}
}
