package com.qihoo.gamecenter.paysdk.plugin.login.view;

import java.util.Map;

/**
 * Implemented by the paysdk login screen (LoginInputDialog); its pages report back through it.
 * States: 2 the account form (extras may carry login_name and login_pwd to log in with at once),
 * 12 the one-key login page, 6 finding the password (extras find_pwd_account), 9 the reset by the
 * SMS code typed (extras phone_number, login_account, sms_wait_cost), 8 the same with the code read
 * from this phone's SMS (extra smscode); registering another phone by its SMS code: 10 the number,
 * 11 the code sent to it (extras phone_number), 5 the phone registered, to set a password (extras
 * mobile_phone_number, mobile_password); 3 this phone had an account already, to set a new password
 * by its login token or sign in by it (extras mobile_phone_number, mobile_password the token); from
 * is who asked, for the log.
 */
public interface LoginCallback {
	public void changeTo(int state, Map extras, String from);
}
