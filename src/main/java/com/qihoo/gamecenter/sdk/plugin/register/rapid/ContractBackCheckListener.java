package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The contract prompt's "back and check" button: ticks the contract box for the user to submit
 * again.
 */
final class ContractBackCheckListener implements DialogCallback {
	final CustomCheckBox contractBox;

	ContractBackCheckListener(CustomCheckBox contractBox) {
		this.contractBox = contractBox;
	}

	@Override
	public final void onClick() {
		contractBox.setChecked(true, false);
	}
}
