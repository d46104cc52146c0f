package com.garvotor.outsdk.bridge;

import android.content.Intent;

import com.garvotor.outsdk.modules.UnavailableModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * Bridge of function code 1, 14 and 16: the SDK's login screen, shown in the container.
 */
public class LoginBridge extends UnavailableModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		showScreen(control, requestCode, intent, "com.qihoo.gamecenter.sdk.plugin.login.view.LoginMainLayout");
	}
}
