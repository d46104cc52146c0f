/*
 * Forwards every click on its attached view to UnbindPhoneView.submit for the held unbind view.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.view.View;

final class UnbindClickListener implements View.OnClickListener {

	UnbindClickListener(UnbindPhoneView view)
	{
		this.view = view;
	}

	@Override
	public final void onClick(View v)
	{
		UnbindPhoneView.submit(view);
	}

	final UnbindPhoneView view;
}
