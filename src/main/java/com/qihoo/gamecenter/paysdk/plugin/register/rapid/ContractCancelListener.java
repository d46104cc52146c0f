package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The contract prompt's cancel button: the dialog closes and the name field takes the focus.
 */
final class ContractCancelListener implements DialogCallback {
	final RegisterName owner;

	ContractCancelListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.nameInput.requestFocus();
	}
}
