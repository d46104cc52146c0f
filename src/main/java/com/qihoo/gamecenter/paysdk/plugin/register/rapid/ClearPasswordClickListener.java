package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;

/**
 * Clears the password typed into the RegisterSMS page.
 */
final class ClearPasswordClickListener implements View.OnClickListener {
	final RegisterSMS owner;

	ClearPasswordClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.passwordInput.setText("");
	}
}
