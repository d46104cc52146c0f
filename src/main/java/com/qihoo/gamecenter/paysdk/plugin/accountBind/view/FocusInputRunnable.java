/*
 * Moves keyboard focus to the dialog's phone number field when run, first clearing focus from
 * whatever view in the activity currently holds it.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;

final class FocusInputRunnable implements Runnable
{

	FocusInputRunnable(VerifyPhoneNumberDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void run()
	{
		View focusView = dialog.activity.getCurrentFocus();
		if(focusView != null)
			focusView.clearFocus();
		dialog.phoneNumberEdit.requestFocus();
	}

	final VerifyPhoneNumberDialog dialog;
}
