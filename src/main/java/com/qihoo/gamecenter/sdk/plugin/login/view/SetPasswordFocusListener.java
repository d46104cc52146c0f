/*
 * When the watched view gains focus, sets the activity window's soft input mode to visible and
 * asks the input method manager to show the keyboard for the password field. Losing focus does
 * nothing.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

final class SetPasswordFocusListener implements View.OnFocusChangeListener {

	final SetPasswordDialog dialog;
	final Context context;

	SetPasswordFocusListener (SetPasswordDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			Window win = dialog.activity.getWindow();
			// The window mode is set first, so the keyboard is requested even if the explicit show
			// call below is skipped.
			win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getSystemService may return null, and then only the window mode change applies.
			if(imm != null) {
				imm.showSoftInput(dialog.passwordInput, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}
