package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;

import com.garvotor.outsdk.cservice.CServiceMainLayout;
import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

/**
 * Module of function code 43, customer service (CServiceMainLayout, on the tab that
 * "custom_service_default_tab" picks): the back key closes an open attachment or conversation
 * before the screen.
 */
public class ServiceModule implements FunctionModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		final CServiceMainLayout layout = new CServiceMainLayout((Activity) control, intent);
		((Activity) control).setContentView(layout);
		((ContainerActivity) control).setActivityControl(new BaseActivityControl(control) {
			@Override
			public void onBackPressedControl() {
				if (!layout.handleBack()) super.onBackPressedControl();
			}
		});
	}
}
