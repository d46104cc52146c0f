/*
 * Closes its dialog when it is showing; the base dialog sets this as the left button's default
 * action.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final PopupDialog dialog;

	DismissClickListener(PopupDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
