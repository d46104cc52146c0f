package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

/**
 * The login screen's control in the container: it starts the screen once the container is
 * created, and gives it the back key and the registration screen's result.
 */
final class LoginActivityControl extends BaseActivityControl {
	final LoginMainLayout layout;

	LoginActivityControl(LoginMainLayout layout, ActivityControlInterface activityControl) {
		super(activityControl);
		this.layout = layout;
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		layout.start();
	}

	@Override
	public final void onBackPressedControl() {
		if (!layout.onBackPressed())
			super.onBackPressedControl();
	}

	@Override
	public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		layout.onActivityResult(requestCode, resultCode, data);
	}
}
