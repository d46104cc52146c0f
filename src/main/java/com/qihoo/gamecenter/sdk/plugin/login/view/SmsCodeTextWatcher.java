/*
 * Acts only after each edit: once the field holds any text, it calls the dialog's removeTip.
 * Emptying the field leaves an already shown tip in place.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The registration's SMS code field: typing drops the page's tip.
 */
final class SmsCodeTextWatcher implements TextWatcher {
	final RegWaitSmsCodeDialog dialog;

	SmsCodeTextWatcher(RegWaitSmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s))
			dialog.removeTip();
	}
}
