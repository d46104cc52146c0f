package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class UnbindEditorActionListener implements TextView.OnEditorActionListener {

	UnbindEditorActionListener(UnbindPhoneView view)
	{
		this.view = view;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		// 6 is IME_ACTION_DONE and 0 is IME_ACTION_UNSPECIFIED; both run the same submit as
		// the button click. Other actions return false.
		if(actionId == 6 || actionId == 0)
		{
			UnbindPhoneView.submit(view);
			handled = true;
		}
		return handled;
	}

	final UnbindPhoneView view;
}
