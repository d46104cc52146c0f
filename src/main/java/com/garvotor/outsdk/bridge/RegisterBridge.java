package com.garvotor.outsdk.bridge;

import android.app.Activity;
import android.content.Intent;

import com.garvotor.outsdk.modules.UnavailableModule;
import com.qihoo.gamecenter.paysdk.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

/**
 * Bridge of function code 6: the registration screen, shown in the container. The container
 * started under the outer SDK's name (RealNameRegisterBridge.INSDK_CONTAINER) shows the paysdk
 * edition, which the container gives the back key.
 */
public class RegisterBridge extends UnavailableModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		if (intent.getComponent() != null && RealNameRegisterBridge.INSDK_CONTAINER.equals(intent.getComponent().getClassName())) {
			final RegisterMainLayout layout = new RegisterMainLayout((Activity) control, intent);
			((Activity) control).setContentView(layout);
			((ContainerActivity) control).setActivityControl(new BaseActivityControl(control) {
				@Override
				public void onBackPressedControl() {
					if (!layout.handleBack()) super.onBackPressedControl();
				}
			});
			return;
		}
		showScreen(control, requestCode, intent, "com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout");
	}
}
