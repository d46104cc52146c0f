/*
 * When the SMS code input gains focus, asks the window to show the soft keyboard and puts any
 * stored code back into the field with the cursor at its end. It also shows or hides the clear
 * button to match.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PopupFocusListener implements android.view.View.OnFocusChangeListener
{

	PopupFocusListener(VerifySMSCodeDialogPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus)
	{
		if(hasFocus)
		{
			// 4 is SOFT_INPUT_STATE_VISIBLE.
			popup.activity.getWindow().setSoftInputMode(4);
			InputMethodManager inputMgr = (InputMethodManager)popup.activity.getSystemService("input_method");
			if(TextUtils.isEmpty(popup.smsCode))
			{
				popup.input.setSelection(0);
				popup.clearButton.setVisibility(8);
			} else
			{
				popup.input.setText(popup.smsCode);
				popup.input.setSelection(popup.smsCode.length());
				popup.clearButton.setVisibility(0);
			}
			// getSystemService can return null, hence the check before showing the keyboard; 1 is
			// SHOW_IMPLICIT.
			if(inputMgr != null)
				inputMgr.showSoftInput(popup.input, 1);
		}
	}

	final VerifySMSCodeDialogPopup popup;
}
