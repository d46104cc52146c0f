package com.garvotor.outsdk.bridge;

import android.app.Activity;
import android.content.Intent;

import com.garvotor.outsdk.modules.UnavailableModule;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.register.realname.RealNameRegisterMainLayout;

/**
 * Bridge of function code 10: the real-name registration screen, shown in the container, which
 * gives it the back key; its result (103 when done or not required) is the caller's reply. The
 * container started under the outer SDK's name (INSDK_CONTAINER) shows the paysdk edition.
 */
public class RealNameRegisterBridge extends UnavailableModule {
	public static final String INSDK_CONTAINER = "com.garvotor.insdk.activity.ContainerActivity";

	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		if (intent.getComponent() != null && INSDK_CONTAINER.equals(intent.getComponent().getClassName())) {
			final com.qihoo.gamecenter.paysdk.plugin.register.realname.RealNameRegisterMainLayout paysdk =
					new com.qihoo.gamecenter.paysdk.plugin.register.realname.RealNameRegisterMainLayout((Activity) control, intent);
			((Activity) control).setContentView(paysdk);
			((ContainerActivity) control).setActivityControl(new BaseActivityControl(control) {
				@Override
				public void onBackPressedControl() {
					if (!paysdk.handleBackPressed()) super.onBackPressedControl();
				}
			});
			return;
		}
		final RealNameRegisterMainLayout layout = new RealNameRegisterMainLayout((Activity) control, intent);
		((Activity) control).setContentView(layout);
		((ContainerActivity) control).setActivityControl(new BaseActivityControl(control) {
			@Override
			public void onBackPressedControl() {
				if (!layout.onBackPressed()) super.onBackPressedControl();
			}
		});
	}
}
