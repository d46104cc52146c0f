/*
 * Raises the soft keyboard for the find-password page's account field whenever the view this
 * listener is attached to gains focus.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/**
 * The account field shows the keyboard when it takes the focus.
 */
final class FocusChangeListener implements View.OnFocusChangeListener {
	final FindPasswordInputDlg dialog;
	final Activity activity;

	FocusChangeListener(FindPasswordInputDlg dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus does nothing. The keyboard is always shown for accountInput, whichever view
		// v reported the change.
		if (hasFocus)
			SdkUtils.showSoftInput(activity, dialog.accountInput);
	}
}
