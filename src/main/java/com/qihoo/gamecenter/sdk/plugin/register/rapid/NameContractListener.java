/*
 * A click opens a fresh MessageDialog for the activity, passing along the SDK version, fills it
 * with the user contract text from the string table and gives it one confirm button.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.app.Activity;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.view.MessageDialog;

/**
 * The user-contract link of the registration pages: shows the contract in a message dialog.
 */
final class NameContractListener implements View.OnClickListener {
	final Activity activity;
	final String sdkVersion;

	NameContractListener(Activity activity, String sdkVersion) {
		this.activity = activity;
		this.sdkVersion = sdkVersion;
	}

	@Override
	public final void onClick(View v) {
		// Each click builds and shows its own dialog; nothing is kept between clicks.
		MessageDialog dialog = new MessageDialog(activity, sdkVersion);
		dialog.addMessage(StringResources.getString(StringIds.reg_user_contract));
		// No DialogCallback is given, so nothing runs after the confirm click.
		dialog.setConfirmButton(StringResources.getString(StringIds.confirm), null);
		dialog.show();
	}
}
