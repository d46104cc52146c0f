package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking a saved account puts its name in the account field and closes the drop-down.
 */
final class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final LoginMainLayout view;

	AccountItemClickListener(LoginMainLayout view) {
		this.view = view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View item, int position, long id) {
		String name = view.adapter.getUserName(position);
		view.adapter.setSelectedUser(name);
		view.accountEdit.setText(name);
		view.passwordEdit.setText("");
		view.accountList.setVisibility(View.GONE);
	}
}
