/*
 * Action handler that finishes the activity hosting RegisterName, without calling the SDK-wide
 * exit that the close handler uses.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;

final class NameFinishListener implements ViewActionListener {
	final RegisterName owner;

	NameFinishListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		owner.activity.finish();
	}
}
