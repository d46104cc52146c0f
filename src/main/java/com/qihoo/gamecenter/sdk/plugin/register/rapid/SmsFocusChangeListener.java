/*
 * On focus gain, sets the window's soft-input state to visible and then asks InputMethodManager to
 * show the keyboard for owner.pwdInput, whichever view actually gained focus. Losing focus does
 * nothing, and a null input method service only skips the show request.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

final class SmsFocusChangeListener implements View.OnFocusChangeListener {
	final RegisterSMS owner;

	SmsFocusChangeListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			InputMethodManager imm = (InputMethodManager) owner.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(owner.pwdInput,
						InputMethodManager.SHOW_IMPLICIT);
			}
		}

	}
}
