package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.view.DialogCallback;

/**
 * The contract prompt's cancel button: registration stays stopped, the form is left as it is, with
 * the page's field focused.
 */
final class ContractCancelListener implements DialogCallback {
	final View field;

	ContractCancelListener(View field) {
		this.field = field;
	}

	@Override
	public final void onClick() {
		field.requestFocus();
	}
}
