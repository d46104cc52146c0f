/*
 * Receives connectivity-change broadcasts and asks the shared NetStateController to refresh the
 * failed-page view. The ConnectivityManager is looked up from the activity in the constructor and
 * kept for later broadcasts. On each broadcast the receiver checks the active network. It calls
 * onNetStateChange when that network is Wi-Fi or mobile, or when there is no available network at
 * all.
 */
package com.garvotor.outsdk.web.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

public class NetApnChangeReceiver extends BroadcastReceiver {

	public Activity activity;
	
	public NetStateController netController;
	/**
	 * Kept from the constructor; if it is null when a broadcast arrives, it is looked up again,
	 * but that broadcast notifies nobody.
	 */
	private ConnectivityManager connectivityManager = null;

	public NetApnChangeReceiver(Activity context,
			NetStateController netController) {

		this.netController = netController;
		this.activity = context;
		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			Logger.debug("NetApnChangeReceiver", "---------onReceive netchange--------------");
			if (connectivityManager != null) {
				NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
				// An available network of any type other than Wi-Fi or mobile produces no
				// callback; only those two types, or a lost network, reach the controller.
				if (netInfo != null && netInfo.isAvailable()) {
					// 当前有网络
					int type = netInfo.getType();
					if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE) {
						// 当前连接网络为wifi或3G/2G网络。
						if (null != netController) {
							netController.onNetStateChange();
						}
					}
				} else {
					// 当前没网络
					Logger.debug("NetApnChangeReceiver", "has no Connectivity--not is available");
					if (null != netController) {
						netController.onNetStateChange();
					}
				}
			} else {
				// Retries the lookup so the next broadcast can go ahead; the current broadcast is
				// dropped.
				connectivityManager = (ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				Logger.debug("NetApnChangeReceiver", "mConnectivityManager is null");
			}
		}
	}

}
