/*
 * Action handler that leaves the whole SDK through SdkUtils.exitSdk with the owner's context,
 * rather than only finishing the current activity.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.ViewActionListener;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class NameCloseListener implements ViewActionListener {
	final RegisterName owner;

	NameCloseListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		SdkUtils.exitSdk(owner.getContext());
	}
}
