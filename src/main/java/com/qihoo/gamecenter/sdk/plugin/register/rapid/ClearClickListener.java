package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

/**
 * The password field's clear button on the phone page; the field's watcher then hides it.
 */
final class ClearClickListener implements View.OnClickListener {
	final RegisterSMS owner;

	ClearClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.pwdInput.setText("");
	}
}
