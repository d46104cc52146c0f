package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

/**
 * The registration screen's handler of its pages: a submitted registration (an empty account is
 * a registration of this phone by SMS, with the password only), and the pages' events by name
 * ("to_show_tips" with the tip and its row, "to_hide_tips", "to_name_register",
 * "to_back_by_titlebar" and "to_real_name_register", with the new account as a list when there is one).
 */
public interface RegisterOperationListener {
	public void onRegister(String account, String password, String sc, String uc, RegisterResultListener callback);

	public void onOperation(String event, Object params);
}
