package com.qihoo.gamecenter.paysdk.plugin.util;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.PrefUtils;

/**
 * The pay SDK's account helpers.
 */
public final class DensityUtil {
	private DensityUtil() {
	}

	/** Forgets the signed-in account (after its password changed, it must sign in again). */
	public static void clearAccountInfo(Context context) {
		DeviceUtils.reset();
		PrefUtils.putString(context, PrefUtils.KEY_ACCESS_TOKEN, null);
		PrefUtils.putString(context, PrefUtils.KEY_LAST_ACCOUNT, null);
	}
}
