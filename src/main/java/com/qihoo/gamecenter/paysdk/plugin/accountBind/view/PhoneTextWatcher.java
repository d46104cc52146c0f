package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** Shows the phone field's clear button while it has text; typing takes the error tip away. */
final class PhoneTextWatcher implements TextWatcher {
	final VerifyPhoneNumberDialog dialog;

	PhoneTextWatcher(VerifyPhoneNumberDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s))
			dialog.removeErrorTip();
	}
}
