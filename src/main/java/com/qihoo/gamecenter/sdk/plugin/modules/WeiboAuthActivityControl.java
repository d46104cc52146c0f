/*
 * Activity control for Weibo authorization. On create it builds a full-screen root with a centered
 * column, shows a progress overlay and starts SSO login with the WeiboAuthLayer as the callback.
 * Activity results carrying the SSO request code are passed back to the login object. Back presses
 * are ignored, so they cannot leave the screen during authorization.
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.plugin.login.view.ViewId;

final class WeiboAuthActivityControl extends BaseActivityControl {
	final WeiboAuthLayer layer;

	public WeiboAuthActivityControl(WeiboAuthLayer weiboAuthLayer, ActivityControlInterface activityControl) {
		super(activityControl);
		layer = weiboAuthLayer;
	}

	@Override
	public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		// Only request code 32973 is forwarded, and only when the layer has an SSO login object.
		if ((32973 == requestCode) && (layer.ssoLogin != null)) {
			layer.ssoLogin.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Left empty without calling super, so back presses do nothing while authorization runs.
	 */
	@Override
	public final void onBackPressedControl() {
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		layer.rootLayout = new ResizeRelativeLayout(layer.activity);
		layer.rootLayout.setId(ViewId.MAIN_LAYOUT_ID.ordinal());
		layer.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-2, -2);
		contentParams.addRule(13);
		layer.contentLayout = new LinearLayout(layer.activity);
		layer.contentLayout.setLayoutParams(contentParams);
		layer.rootLayout.addView(layer.contentLayout);
		layer.activity.setContentView(layer.rootLayout);

		// The progress view is created and attached only when the layer has none yet.
		if (layer.progress == null) {
			layer.progress = new ManualLoginProgress(layer.activity, layer.insdkVersion);
			layer.progress.hide();
			layer.rootLayout.addView(layer.progress);
		}

		layer.progress.show("正在授权...");
		// Needs ssoLogin, which WeiboAuthLayer.run creates; the login outcome comes back through
		// WeiboAuthLayer.onProgress.
		layer.ssoLogin.startLogin(layer);
	}

	@Override
	public final void onPauseControl() {
		super.onPauseControl();
	}
}
