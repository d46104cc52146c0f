package com.garvotor.outsdk.component;

import android.view.View;

/**
 * The title bar's back button: its listener when one is set, else the activity finishes.
 */
final class BackClickListener implements View.OnClickListener {
	final CustomTitleBar titleBar;

	BackClickListener(CustomTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public final void onClick(View v) {
		if (titleBar.backListener != null) {
			titleBar.backListener.onBackPressed();
		} else {
			titleBar.activity.finish();
		}
	}
}
