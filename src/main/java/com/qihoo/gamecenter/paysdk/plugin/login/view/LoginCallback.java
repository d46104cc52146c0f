package com.qihoo.gamecenter.paysdk.plugin.login.view;

import java.util.Map;

/**
 * Implemented by the paysdk login screen (LoginInputDialog); its pages report back through it.
 * States: 2 the account form (extras may carry login_name and login_pwd to log in with at once),
 * 12 the one-key login page; from is who asked, for the log.
 */
public interface LoginCallback {
	public void changeTo(int state, Map extras, String from);
}
