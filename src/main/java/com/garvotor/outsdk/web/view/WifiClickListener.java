/*
 * Handles clicks on the Wi-Fi toggle. When the device is not already in the target state, it asks
 * WifiManager to switch Wi-Fi to the opposite of owner.wifiOn. It then shows a toast and flips the
 * flag and the button image.
 */
package com.garvotor.outsdk.web.view;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.garvotor.outsdk.util.NetworkUtil;

final class WifiClickListener implements View.OnClickListener {
	final NotOpenView owner;
	
	private WifiClickListener(NotOpenView notOpenView) {
		owner = notOpenView;
	}

	WifiClickListener(NotOpenView notOpenView, byte b) {
		this(notOpenView);
	}

	@Override
	public final void onClick(View view) {
		Context context = owner.context;
		// Example: wifiOn is false but Wi-Fi is already on; desiredState true matches the device,
		// so no switch is requested, yet the flag still flips below.
		boolean desiredState = !owner.wifiOn;
		// only switch wifi when the device is not already in the requested state
		if (NetworkUtil.isWifiEnabled(context) != desiredState) {
			WifiManager manager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			manager.setWifiEnabled(desiredState);
		}
		// The wording reads wifiOn before the flip, so Wi-Fi that is currently on gives the
		// turn-off text.
		String action = owner.wifiOn ? OutRes
				.getString(OutRes.string.turn_off) : OutRes
				.getString(OutRes.string.turn_on);
		String toastText = String.format(
				OutRes.getString(OutRes.string.wait_for_wifi_opt),
				action);
		ToastUtil.show(owner.context, toastText,
				Toast.LENGTH_SHORT, Gravity.BOTTOM);
		// Flipped whether or not a switch was requested or took effect; the next
		// refreshNetworkState sets it from the device again.
		owner.wifiOn = !owner.wifiOn;
		if (owner.wifiOn) {
			owner.resourceHelper.setDrawable(owner.wifiButton, 67108916);
		} else {
			owner.resourceHelper
					.setDrawable(owner.wifiButton, 67108915);
		}
	}
}
