package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

/**
 * A saved account's row in the login form's drop-down (the row's tag is its name): a click picks
 * that account.
 */
final class DropDownItemClickListener implements
		View.OnClickListener {
	final LoginInputDialog listener;

	DropDownItemClickListener(LoginInputDialog listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View row) {
		if(listener != null){
			listener.onItemSelected((String) row.getTag());
		}
	}
}
