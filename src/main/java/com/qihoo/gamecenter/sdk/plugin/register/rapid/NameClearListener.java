/*
 * Click handler that clears the account field of its RegisterName owner by setting its text to an
 * empty string.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

final class NameClearListener implements android.view.View.OnClickListener {
	final RegisterName owner;

	NameClearListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.accountEdit.setText("");
	}
}
