package com.garvotor.outsdk.bridge;

import android.content.Intent;

import com.garvotor.outsdk.modules.PhoneBindModule;
import com.garvotor.outsdk.modules.UnavailableModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.modules.BindPhoneNumberLayer;

/**
 * Bridge of function codes 21, 22 and 38: the SDK's phone binding flow, shown in the container;
 * 21 and 22 under the outer SDK's container name show the paysdk edition (PhoneBindModule).
 */
public class BindPhoneNumberBridge extends UnavailableModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		if (intent.getComponent() != null && RealNameRegisterBridge.INSDK_CONTAINER.equals(intent.getComponent().getClassName())
				&& intent.getIntExtra("function_code", 0) != 38)
			new PhoneBindModule().run(control, requestCode, intent);
		else
			new BindPhoneNumberLayer().run(control, requestCode, intent);
	}
}
