package com.qihoo.gamecenter.sdk.plugin.login.view;

/**
 * Told when the delete icon of a saved account's row is clicked.
 */
public interface DeleteUserListener {
	public void onDelete(String userName);
}
