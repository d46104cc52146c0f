/*
 * Holds the receiver, intent filter and activity that WebViewer fills in, and forwards
 * connectivity changes to the NotOpenView only while that view is on screen.
 */
package com.garvotor.outsdk.web.control;

import android.app.Activity;
import android.content.IntentFilter;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.web.view.NotOpenView;

public final class NetStateController {

	private NotOpenView notOpenView;
	public IntentFilter intentFilter;
	public Activity activity;
	public NetApnChangeReceiver receiver;
	
	public NetStateController(NotOpenView notOpenView) {
		this.notOpenView = notOpenView;
	}

	public final void unregister() {
		// Unregisters only when both receiver and activity are set, then nulls receiver so a
		// second call does nothing.
		if (receiver != null && activity != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public final void onNetStateChange() {
		// 0 is View.VISIBLE, so changes are ignored while the failed view is hidden or gone.
		if (notOpenView == null || notOpenView.getVisibility() != 0) {
			return;
		}
		notOpenView.refreshNetworkState();
		Logger.debug("NetstateChangeController", "onNetStateChange");
	}



}
