/*
 * On a click, opens a MessageDialog that shows the user contract string and a confirm button; the
 * dialog is built from the insdk_version extra of the activity that holds the clicked view.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.register.view.MessageDialog;

/**
 * The user contract link of a registration page: the contract in a dialog.
 */
final class ContractClickListener implements View.OnClickListener {
	final RegisterPage page;

	ContractClickListener(RegisterPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		// The cast needs the link to sit in a view whose context is an Activity.
		Activity activity = (Activity) v.getContext();
		// The dialog's look follows the hosting activity's intent, not any field of this listener.
		MessageDialog dialog = new MessageDialog(activity, activity.getIntent().getStringExtra("insdk_version"));
		dialog.addMessage(StringResolver.getString(StringIds.reg_user_contract));
		dialog.setConfirmButton(StringResolver.getString(StringIds.confirm), null);
		dialog.show();
	}
}
