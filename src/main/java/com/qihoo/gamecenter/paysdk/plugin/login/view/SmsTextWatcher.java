package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * The ResetPwdWithoutSmsCode page's field: the clear button shows while it has text, and a new entry takes the
 * error away.
 */
final class SmsTextWatcher implements TextWatcher {
	final ResetPwdWithoutSmsCode dialog;
	final ImageView clearButton;

	SmsTextWatcher(ResetPwdWithoutSmsCode dialog, ImageView clearButton) {
		this.dialog = dialog;
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s))
			dialog.removeErrorTip();
	}
}
