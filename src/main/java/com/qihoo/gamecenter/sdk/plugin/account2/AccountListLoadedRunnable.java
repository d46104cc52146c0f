package com.qihoo.gamecenter.sdk.plugin.account2;

import com.qihoo.gamecenter.sdk.plugin.account.AccountLoginListener;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboAccountInfoStore;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboLoginCallback;
import com.qihoo.gamecenter.sdk.plugin.modules.weibologin.WeiboTokenLogin;

import org.json.JSONObject;

/**
 * The account list is in: the first account logs in with its stored Weibo token (a Weibo
 * account) or its saved login token; with no account, no
 * token, or no last account to go by, the reply carries no access token (the game asks for a login).
 */
final class AccountListLoadedRunnable implements Runnable {
	private final AutoLoginSilentTask task;

	AccountListLoadedRunnable(AutoLoginSilentTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (!task.userList.accounts.isEmpty() && !task.needsUserSelection()
				&& WeiboAccountInfoStore.isAccountLogin(task.context, task.userList.accounts.get(0))) {
			// a Weibo account signs in by its stored Weibo token
			new WeiboTokenLogin(task.context, task.intent, task.loginManager).login(task.userList.accounts.get(0), new WeiboLoginCallback() {
				@Override
				public void onLoginResult(JSONObject data) {
					AutoLoginSilentTask.onLoginFinished(task, data);
				}

				@Override
				public void onUserRemoved(String qihooAccount) {
				}
			});
			return;
		}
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
