package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * Opens the keyboard when the find-password page's account field takes the focus.
 */
final class AccountFocusListener implements View.OnFocusChangeListener {
	final FindPasswordInputDlg dlg;
	final Context context;

	AccountFocusListener(FindPasswordInputDlg dlg, Context context) {
		this.dlg = dlg;
		this.context = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			SdkUtils.showSoftInput(context, dlg.accountInput);
	}
}
