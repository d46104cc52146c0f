package com.qihoo.gamecenter.plugin.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short messages of the outer SDK's screens.
 */
public final class ToastUtil {
	private ToastUtil() {
	}

	/** Shows the text for the duration (a Toast length) at the gravity's edge. */
	public static void show(Context context, String text, int duration, int gravity) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, gravity == Gravity.BOTTOM ? 80 : 0);
		toast.show();
	}

	public static void show2Bottom(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT, Gravity.BOTTOM);
	}
}
