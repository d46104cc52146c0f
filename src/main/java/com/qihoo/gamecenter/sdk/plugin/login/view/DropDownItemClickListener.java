/*
 * Forwards a click on a drop-down item to that item's delete listener, passing the item's user
 * name.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;
import android.view.View.OnClickListener;

final class DropDownItemClickListener implements OnClickListener {

	final DropDownItemView view;

	DropDownItemClickListener(DropDownItemView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// With no delete listener set, the click does nothing.
		if (view.deleteUserListener != null) {
			view.deleteUserListener.onDelete(view.userName);
		}
	}

}
