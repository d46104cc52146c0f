package com.garvotor.outsdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.modules.UnavailableModule;
import com.qihoo.gamecenter.paysdk.plugin.profile.view.ShowProfileDialog;
import com.qihoo.gamecenter.paysdk.plugin.profile.view.UploadProgress;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/**
 * Bridge of function code 39: the head picture screen. In the container started under the outer
 * SDK's name (RealNameRegisterBridge.INSDK_CONTAINER) it shows the paysdk edition, with its upload
 * overlay hidden until an upload starts; the screen answers the caller when it closes.
 */
public class ProfileBridge extends UnavailableModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		if (intent.getComponent() == null || !RealNameRegisterBridge.INSDK_CONTAINER.equals(intent.getComponent().getClassName())) {
			super.run(control, requestCode, intent);
			return;
		}
		Activity activity = (Activity) control;
		ShowProfileDialog dialog = new ShowProfileDialog(activity, activity.getPackageName(), intent, requestCode);
		UploadProgress progress = new UploadProgress(activity, null, intent, requestCode);
		progress.setVisibility(View.GONE);
		dialog.addView(progress, new RelativeLayout.LayoutParams(-1, -1));
		dialog.setProgress(progress);
		activity.setContentView(dialog);
	}
}
