package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

/**
 * Login runs doRegister directly, without the empty-field checks the editor action makes.
 */
final class NameLoginClickListener implements View.OnClickListener {
	final RegisterName owner;

	NameLoginClickListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		RegisterName.doRegister(owner);
	}
}
