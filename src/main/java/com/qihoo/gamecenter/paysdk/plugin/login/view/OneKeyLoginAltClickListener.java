/*
 * Click listener that sends every click, whatever view was tapped, to the dialog's static
 * onAltClick handler.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.view.View;

final class OneKeyLoginAltClickListener implements View.OnClickListener {
	
	final OneKeyLoginDlg dlg;

	OneKeyLoginAltClickListener(OneKeyLoginDlg dlg) {
		this.dlg = dlg;
	}

	public final void onClick(View v) {
		OneKeyLoginDlg.onAltClick(dlg);
	}
}
