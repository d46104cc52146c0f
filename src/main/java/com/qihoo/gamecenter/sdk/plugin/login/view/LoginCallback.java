package com.qihoo.gamecenter.sdk.plugin.login.view;

import java.util.Map;

/**
 * Implemented by the login screen; its layers report back through it. States: 0 logged in, 2 show
 * the account form (extras may carry login_name/login_pwd, or token_login_account/
 * token_login_token, to log in with at once), 4 show the auto-login progress (extras
 * login_progress_msg or login_progress_username), 12 the network is down; the pages below: 6 to 9
 * of finding a password, 10, 11 and 5 of registering another phone by its SMS code; 13 the one-key login by this phone's SMS,
 * 3 its page for a phone registered already.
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
	/** A phone just registered by its SMS code (extras mobile_phone_number, mobile_password): set a password. */
	int SET_PASSWORD = 5;
	/** A phone number to register by an SMS code sent to it, when this phone can't text its own. */
	int USE_OTHER_PHONE = 10;
	/** The SMS code sent to the number (extras phone_number), typed to register it. */
	int REG_WAIT_SMS_CODE = 11;
	/** The one-key login: this phone's number, verified by an SMS, signs in to its account. */
	int ONE_KEY_LOGIN = 13;
	/** The one-key login's phone had an account (extras mobile_phone_number, and a login token of it as mobile_password): a new password, or the login by the token. */
	int PHONE_REGISTERED = 3;

	public void updateState(int state, Map extras);
}
