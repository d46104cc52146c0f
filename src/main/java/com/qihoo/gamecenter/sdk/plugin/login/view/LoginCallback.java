package com.qihoo.gamecenter.sdk.plugin.login.view;

import java.util.Map;

/**
 * Implemented by the login screen; its layers report back through it. States: 0 logged in, 2 show
 * the account form (extras may carry login_name/login_pwd, or token_login_account/
 * token_login_token, to log in with at once), 4 show the auto-login progress (extras
 * login_progress_msg or login_progress_username), 12 the network is down; 6 to 9 the pages of
 * finding a password, below (5, with mobile_phone_number and mobile_password, is a phone just
 * registered by its SMS code, which the left-out RegWaitSmsCodeDialog reports).
 */
public interface LoginCallback {
	/** The find-password page; extras may carry find_pwd_account. */
	int FIND_PASSWORD = 6;
	/** How to recover an account that has no phone. */
	int FIND_PASSWORD_HELP = 7;
	/** The new password, with the SMS code read from the SMS (extras smscode, phone_number, login_account). */
	int RESET_WITH_CODE_READ = 8;
	/** The SMS code and new password typed (extras phone_number, login_account, sms_wait_cost). */
	int RESET_WITH_CODE_TYPED = 9;

	public void updateState(int state, Map extras);
}
