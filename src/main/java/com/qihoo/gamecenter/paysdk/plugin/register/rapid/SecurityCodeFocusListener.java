package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;

/**
 * The security code field: its tip goes when it takes the focus.
 */
final class SecurityCodeFocusListener implements View.OnFocusChangeListener {
	final RegisterName owner;

	SecurityCodeFocusListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus)
			owner.hideTips();
	}
}
