package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The contract prompt's "back and check" button: ticks the RegisterName page's contract box for the
 * user to submit again.
 */
final class ContractBackCheckListener implements DialogCallback {
	final RegisterName owner;

	ContractBackCheckListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.agreeCheckBox.setChecked(true, false);
	}
}
