package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The contract prompt's cancel button: registration stays stopped, the form is left as it is.
 */
final class ContractCancelListener implements DialogCallback {
	final RegisterName owner;

	ContractCancelListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick() {
		owner.accountEdit.requestFocus();
	}
}
