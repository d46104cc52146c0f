package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;

/**
 * The auto-login progress's switch-account button: drops the silent login and shows the form.
 */
final class SwitchAccountClickListener implements View.OnClickListener {
	final AutoLoginProgress progress;

	SwitchAccountClickListener(AutoLoginProgress progress) {
		this.progress = progress;
	}

	@Override
	public final void onClick(View v) {
		progress.callback.updateState(2, null);
	}
}
