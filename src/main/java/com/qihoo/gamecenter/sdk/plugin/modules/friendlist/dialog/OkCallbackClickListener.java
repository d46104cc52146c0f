/*
 * Clears the dialog's dismissable flag, closes the dialog if it is showing, then runs the supplied
 * callback when it is non-null.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

import android.view.View;

final class OkCallbackClickListener implements View.OnClickListener {
	final PopupDialog dialog;
	final Callback callback;

	OkCallbackClickListener(PopupDialog dialog, Callback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	public final void onClick(View view) {
		dialog.dismissable = false;
		if (dialog.isShowing())
			dialog.dismiss();
		if (callback != null)
			callback.a();
	}
}
