/*
 * When the phone field gains focus, places its cursor and shows or hides the clear button
 * depending on whether a number is already entered. It opens the soft keyboard only when the
 * device reports no local phone number and the field is visible.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class PhoneFocusListener implements View.OnFocusChangeListener
{

	PhoneFocusListener(VerifyPhoneNumberDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		Logger.info("VerifyPhoneNumberDialog", (new StringBuilder("onFocusChange, hasFocus = ")).append(hasFocus).toString());
		if(hasFocus)
		{
			if(TextUtils.isEmpty(dialog.phoneNumber))
			{
				dialog.phoneNumberEdit.setSelection(0);
				// 8 is View.GONE and 0 is View.VISIBLE, so the clear button shows only when there
				// is text to clear.
				dialog.clearButton.setVisibility(8);
			} else
			{
				// The cursor goes to the end of the number, so an 11-digit number puts it at 11.
				dialog.phoneNumberEdit.setSelection(dialog.phoneNumber.length());
				dialog.clearButton.setVisibility(0);
			}
			if(TextUtils.isEmpty(SdkUtils.getLocalPhoneNumber(dialog.activity)) && dialog.phoneNumberEdit.getVisibility() == 0)
				SdkUtils.showSoftInput(dialog.activity, dialog.phoneNumberEdit);
		}
	}

	final VerifyPhoneNumberDialog dialog;
}
