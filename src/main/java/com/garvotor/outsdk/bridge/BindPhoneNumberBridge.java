package com.garvotor.outsdk.bridge;

import android.content.Intent;

import com.garvotor.outsdk.modules.UnavailableModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.modules.BindPhoneNumberLayer;

/** Bridge of function codes 21, 22 and 38: the SDK's phone binding flow, shown in the container. */
public class BindPhoneNumberBridge extends UnavailableModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		new BindPhoneNumberLayer().run(control, requestCode, intent);
	}
}
