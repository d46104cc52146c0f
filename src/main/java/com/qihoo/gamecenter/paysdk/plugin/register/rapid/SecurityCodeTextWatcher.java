/*
 * Hides the RegisterName page's tip after each edit that leaves the security code field non-empty;
 * emptying the field leaves any tip in place.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The security code field: its tip goes once a code is typed.
 */
final class SecurityCodeTextWatcher implements TextWatcher {
	final RegisterName owner;

	SecurityCodeTextWatcher(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Checked after the edit, so deletions that still leave text also hide the tip.
		if (s.length() > 0)
			owner.hideTips();
	}
}
