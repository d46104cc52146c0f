/*
 * Reacts only after each edit of the captcha field: once the field holds any text, the page's tip
 * is hidden.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Typing a captcha takes its tip away.
 */
final class SecurityCodeInputWatcher implements TextWatcher {
	final RegisterName owner;

	SecurityCodeInputWatcher(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Emptying the field leaves any tip that is shown; only non-empty text takes it away.
		if (!TextUtils.isEmpty(s))
			owner.hideTip();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
