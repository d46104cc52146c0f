package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.view.MessageDialog;

/**
 * The user-contract link: shows the contract in a message dialog.
 */
final class NameContractListener implements View.OnClickListener {
	final RegisterName owner;

	NameContractListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		MessageDialog dialog = new MessageDialog(owner.activity, owner.sdkVersion);
		dialog.setMessage(StringResources.getString(StringIds.reg_user_contract));
		dialog.setConfirmButton(StringResources.getString(StringIds.confirm), null);
		dialog.show();
	}
}
