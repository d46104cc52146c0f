package com.qihoo.gamecenter.paysdk.core;

import android.content.Context;

import java.io.File;

/** Where the SDK keeps the files of its plugins: a folder per game under the app's files. */
public final class PathUtil {
	private PathUtil() {
	}

	/** The plugins' folder, ending with a separator. */
	public static String getPluginDir(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator + "plugin" + File.separator;
	}
}
