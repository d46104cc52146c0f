package com.qihoo.gamecenter.sdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 * The SDK screens' shared helpers.
 */
public final class SdkUtils {
	private SdkUtils() {
	}

	/** Converts density-independent pixels to pixels of the context's screen, rounded. */
	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/** Fixes the activity to landscape (true) or portrait (false), as the caller's extra asks. */
	public static void setOrientation(boolean landscape, Activity activity) {
		activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** Lets the activity follow the device again. */
	public static void resetOrientation(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
