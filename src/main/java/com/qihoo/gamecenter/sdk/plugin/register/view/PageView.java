package com.qihoo.gamecenter.sdk.plugin.register.view;

import android.view.View;

/**
 * A page of the registration tabs.
 */
public interface PageView {
	public View getView();

	/** The page is shown. */
	public void onShow();

	/** The page is left: its input is cleared. */
	public void reset();
}
