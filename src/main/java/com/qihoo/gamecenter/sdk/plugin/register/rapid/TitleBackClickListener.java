package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;

/**
 * The title bar's back button: the page's host goes back, with no account.
 */
final class TitleBackClickListener implements View.OnClickListener {
	final RegisterTitleBar titleBar;

	TitleBackClickListener(RegisterTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public final void onClick(View v) {
		if (titleBar.operationListener != null)
			titleBar.operationListener.onEvent("to_back_by_titlebar", null);
	}
}
