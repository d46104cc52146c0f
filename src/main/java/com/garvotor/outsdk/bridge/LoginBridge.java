package com.garvotor.outsdk.bridge;

import android.app.Activity;
import android.content.Intent;

import com.garvotor.outsdk.modules.UnavailableModule;
import com.qihoo.gamecenter.paysdk.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

/**
 * Bridge of function code 1, 14 and 16: the SDK's login screen, shown in the container. The
 * container started under the outer SDK's name (RealNameRegisterBridge.INSDK_CONTAINER) shows the
 * paysdk edition, LoginInputDialog, which the container gives the back key and the registration's
 * result.
 */
public class LoginBridge extends UnavailableModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		if (intent.getComponent() != null && RealNameRegisterBridge.INSDK_CONTAINER.equals(intent.getComponent().getClassName())) {
			final LoginInputDialog dialog = new LoginInputDialog((Activity) control, intent);
			((Activity) control).setContentView(dialog);
			((ContainerActivity) control).setActivityControl(new BaseActivityControl(control) {
				@Override
				public void onBackPressedControl() {
					if (!dialog.onBackPressed()) super.onBackPressedControl();
				}

				@Override
				public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
					super.onActivityResultControl(requestCode, resultCode, data);
					dialog.onActivityResult(requestCode, resultCode, data);
				}
			});
			return;
		}
		showScreen(control, requestCode, intent, "com.qihoo.gamecenter.sdk.plugin.login.view.LoginMainLayout");
	}
}
