package com.qihoo.gamecenter.paysdk.app;

import android.content.Context;

import com.qihoo.gamecenter.sdk.buildin.Matrix;

/**
 * The game's settings as the SDK's screens read them.
 */
public final class AppInfoProvider {
	private AppInfoProvider() {
	}

	/** The game's distribution channel, the setting that Matrix reads. */
	public static String getChannel(Context context) {
		return Matrix.getChannel();
	}
}
