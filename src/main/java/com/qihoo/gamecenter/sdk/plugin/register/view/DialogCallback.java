package com.qihoo.gamecenter.sdk.plugin.register.view;

/**
 * Run when a MessageDialog button is clicked, after the dialog is dismissed.
 */
public interface DialogCallback {
	public void onClick();
}
