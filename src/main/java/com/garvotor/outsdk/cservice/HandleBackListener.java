package com.garvotor.outsdk.cservice;

import com.garvotor.outsdk.component.BackPressedListener;

/** The title bar's back: the same as the back key (message 4098). */
final class HandleBackListener implements BackPressedListener {
	final CServiceMainLayout mainLayout;

	HandleBackListener(CServiceMainLayout mainLayout) {
		this.mainLayout = mainLayout;
	}

	@Override
	public void onBackPressed() {
		mainLayout.handler.sendEmptyMessage(4098);
	}
}
