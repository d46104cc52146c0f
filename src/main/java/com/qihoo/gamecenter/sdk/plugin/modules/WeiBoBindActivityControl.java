/*
 * Activity control for the Weibo bind screen. onCreateControl sets a WeiBoBindView, built for the
 * layer's SDK version, as the content, and onDestroyControl lets that view finish. A back press
 * reports a result and closes the activity, while the other overrides only defer to
 * BaseActivityControl.
 */
package com.qihoo.gamecenter.sdk.plugin.modules;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;
import com.qihoo.gamecenter.sdk.plugin.weibobind.WeiBoBindView;

final class WeiBoBindActivityControl extends BaseActivityControl {
	final WeiBoBindLayer layer;

	public WeiBoBindActivityControl(WeiBoBindLayer weiBoBindLayer, ActivityControlInterface activityControl) {
		super(activityControl);
		layer = weiBoBindLayer;
	}

	@Override
	public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public final void onBackPressedControl() {
		// The base handling runs first; the callback then gets the string "null", not a null
		// reference, before the activity finishes.
		super.onBackPressedControl();
		((ActivityInitInterface) layer.activity).execCallback("null");
		layer.activity.finish();
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		layer.view = new WeiBoBindView(layer.activity, layer.insdkVersion);
		layer.activity.setContentView(layer.view);
	}

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		// Assumes onCreateControl already stored the view on the layer; otherwise this call
		// throws.
		layer.view.onFinish();
	}

	@Override
	public final void onPauseControl() {
		super.onPauseControl();
	}
}
