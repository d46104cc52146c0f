package com.garvotor.outsdk.bridge;

import android.content.Intent;

import com.garvotor.outsdk.modules.UnavailableModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * Bridge of function code 6: the registration screen, shown in the container.
 */
public class RegisterBridge extends UnavailableModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		showScreen(control, requestCode, intent, "com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout");
	}
}
