/*
 * Keeps the SMS popup's clear button visible only while the input holds text, and removes the
 * popup's tip once an edit leaves the text non-empty.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class PopupTextWatcher
	implements TextWatcher
{

	PopupTextWatcher(VerifySMSCodeDialogPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		if(!TextUtils.isEmpty(s))
			popup.removeTip();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// TextWatcher calls onTextChanged before afterTextChanged, so the button updates before
		// the tip is removed.
		if(!TextUtils.isEmpty(s))
			popup.clearButton.setVisibility(0);
		else
			popup.clearButton.setVisibility(8);
	}

	final VerifySMSCodeDialogPopup popup;
}
