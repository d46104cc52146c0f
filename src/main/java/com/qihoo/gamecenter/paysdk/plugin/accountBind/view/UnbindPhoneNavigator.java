package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

/** The host of UnbindPhoneView: closes the screen when the user cancels. */
public interface UnbindPhoneNavigator {
	void close();
}
