package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;

/**
 * Clears the password typed into the RegisterName page.
 */
final class PwdClearListener implements View.OnClickListener {
	final RegisterName owner;

	PwdClearListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.pwdInput.setText("");
	}
}
