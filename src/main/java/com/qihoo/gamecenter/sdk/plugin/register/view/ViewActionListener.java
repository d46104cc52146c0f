package com.qihoo.gamecenter.sdk.plugin.register.view;

/**
 * An action a registration page asks of its host.
 */
public interface ViewActionListener {
	public void onAction();
}
