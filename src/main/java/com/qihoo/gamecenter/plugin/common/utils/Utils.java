package com.qihoo.gamecenter.plugin.common.utils;

import android.content.Context;

/**
 * The outer SDK's shared helpers.
 */
public final class Utils {
	private static float layoutScale = 1.0F;

	private Utils() {
	}

	/**
	 * Records the scale of the screen's layouts: the short side of the screen against the 320dp
	 * that the screens are laid out for, never above 1.
	 */
	public static void initLayoutScale(Context context) {
		android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float shortDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
		layoutScale = Math.min(1.0F, shortDp / 320.0F);
	}
}
