package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * A field of the registration pages (the other phone's number, its SMS code): focus brings up the
 * keyboard for it.
 */
final class FocusChangeListener2 implements View.OnFocusChangeListener {
	final Activity activity;
	final Context context;

	FocusChangeListener2(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
