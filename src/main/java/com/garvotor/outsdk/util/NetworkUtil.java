package com.garvotor.outsdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * The device's wifi and mobile data switches, read and set for the web failure page.
 */
public class NetworkUtil {
	public static boolean isWifiEnabled(Context context) {
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return manager != null && manager.isWifiEnabled();
	}

	public static boolean isMobileDataEnabled(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager != null && manager.isDataEnabled();
	}

	/** Returns false when the device refuses the switch. */
	public static boolean setMobileDataEnabled(Context context, boolean enabled) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			manager.setDataEnabled(enabled);
			return true;
		} catch (Exception e) {
			Logger.error("NetworkUtil", "setMobileDataEnabled", e);
			return false;
		}
	}
}
