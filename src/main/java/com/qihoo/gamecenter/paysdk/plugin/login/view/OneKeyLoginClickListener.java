/*
 * Routes clicks on the one-key login dialog's three controls by comparing the clicked view by
 * identity; a click on any other view does nothing.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;

final class OneKeyLoginClickListener implements View.OnClickListener {
	
	final OneKeyLoginDlg dlg;

	OneKeyLoginClickListener(OneKeyLoginDlg dlg) {
		this.dlg = dlg;
	}

	public final void onClick(View v) {
		if (v == dlg.otherLoginButton)
			dlg.callback.changeTo(2, null, "OneKeyLoginDlg,mOtherLogintitle");
		else if (v == dlg.closeIcon) {
			((ActivityInitInterface) dlg.activity).execCallback(null);
			dlg.activity.finish();
		} else if (v == dlg.onekeyButton)
			OneKeyLoginDlg.onOneKeyClick(dlg);
	}
}
