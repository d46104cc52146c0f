/*
 * Keeps the code field's clear icon in step with its text; only the after-change callback acts,
 * and the other two TextWatcher methods stay empty.
 */
package com.garvotor.outsdk.pay.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the clear icon while the code field holds text. */
final class VerifyTextWatcher implements TextWatcher {
	final PaySMSVerifyBox box;

	VerifyTextWatcher(PaySMSVerifyBox box) {
		this.box = box;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// GONE rather than INVISIBLE, so a hidden icon frees its space.
		box.clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
