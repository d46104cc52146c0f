package com.qihoo.gamecenter.sdk.plugin.login.view;

import java.util.Map;

/**
 * Implemented by the login screen; its layers report back through it. States: 0 logged in, 2 show
 * the account form (extras may carry login_name/login_pwd, or token_login_account/
 * token_login_token, to log in with at once), 4 show the auto-login progress (extras
 * login_progress_msg or login_progress_username), 12 the network is down.
 */
public interface LoginCallback {
	public void updateState(int state, Map extras);
}
