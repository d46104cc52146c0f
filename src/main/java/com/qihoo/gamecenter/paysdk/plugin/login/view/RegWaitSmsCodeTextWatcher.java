package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The RegWaitSmsCodeDialog page's code field: a change drops the error tip shown for the last code.
 */
final class RegWaitSmsCodeTextWatcher implements TextWatcher {
	final RegWaitSmsCodeDialog dialog;

	RegWaitSmsCodeTextWatcher(RegWaitSmsCodeDialog dialog) {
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
		dialog.clearError();
	}
}
