/*
 * Closes its dialog if it is still showing, then runs the callback when one is set.
 */
package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.dialog;

import android.view.View;

final class CancelCallbackClickListener implements View.OnClickListener {
	final PopupDialog dialog;
	final Callback callback;

	CancelCallbackClickListener(PopupDialog dialog) {
		this.dialog = dialog;
		this.callback = null;
	}

	public final void onClick(View view) {
		if (dialog.isShowing())
			dialog.dismiss();
		if (callback != null)
			callback.a();
	}
}
