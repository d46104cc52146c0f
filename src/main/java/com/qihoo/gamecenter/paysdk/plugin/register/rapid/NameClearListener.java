package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.view.View;

/**
 * Clears the name typed into the RegisterName page.
 */
final class NameClearListener implements View.OnClickListener {
	final RegisterName owner;

	NameClearListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.nameInput.setText("");
	}
}
