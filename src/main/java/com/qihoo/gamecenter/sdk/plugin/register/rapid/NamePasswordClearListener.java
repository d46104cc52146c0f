/*
 * A click on the name page's clear button empties its password field, leaving the account field as
 * it is.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

/**
 * Clears only the password field.
 */
final class NamePasswordClearListener implements View.OnClickListener {
	final RegisterName owner;

	NamePasswordClearListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.passwordEdit.setText("");
	}
}
