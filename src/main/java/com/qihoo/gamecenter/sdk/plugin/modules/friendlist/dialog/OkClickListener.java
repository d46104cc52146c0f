/*
 * Default OK action of the base dialog: clears the dismissable flag, then closes the dialog if it
 * is showing.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	final PopupDialog dialog;

	OkClickListener(PopupDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismissable = false;
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
