package com.qihoo.gamecenter.sdk.plugin.modules;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.weibobind.WeiBoBindView;

/**
 * Function code 55: the Weibo bind screen (WeiBoBindView), whose control the container runs. It
 * replies "true" once Weibo is bound to the signed-in account, "null" when the player goes back.
 */
public final class WeiBoBindLayer implements FunctionModule {
	Activity activity;
	String insdkVersion;
	WeiBoBindView view;

	@Override
	public final void run(ActivityControlInterface activityControl, int requestCode, Intent intent) {
		activity = (Activity) activityControl;
		insdkVersion = intent.getStringExtra("insdk_version");
		try {
			activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class)
					.invoke(activity, new WeiBoBindActivityControl(this, activityControl));
		} catch (ReflectiveOperationException e) {
			Logger.error("Plugin.WeiBoBindLayer", "no container control", e);
		}
	}
}
