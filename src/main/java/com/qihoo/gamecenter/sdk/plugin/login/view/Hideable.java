package com.qihoo.gamecenter.sdk.plugin.login.view;

/**
 * A login-screen layer that can take itself off the screen.
 */
public interface Hideable {
	public void hide();
}
