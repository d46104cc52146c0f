package com.garvotor.outsdk.component;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final CustomTitleBar titleBar;

	BackClickListener(CustomTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		// Without a listener the back button closes the screen.
		if (titleBar.backListener != null) {
			titleBar.backListener.onBackPressed();
		} else {
			titleBar.activity.finish();
		}
	}
}
