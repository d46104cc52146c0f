package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * The phone field of the "use another phone" page: its clear icon shows while it holds text, and
 * typing drops the page's tip.
 */
final class PhoneTextWatcher implements TextWatcher {
	final UseOtherPhoneNumRegDialog dialog;
	final ImageView clearIcon;

	PhoneTextWatcher(UseOtherPhoneNumRegDialog dialog, ImageView clearIcon) {
		this.dialog = dialog;
		this.clearIcon = clearIcon;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		clearIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s))
			dialog.hideTip();
	}
}
