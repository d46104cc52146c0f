package com.qihoo.gamecenter.paysdk.plugin.profile;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The profile screen's bundled files (the recommended head pictures), from the app's assets under profile/. */
public final class ProfileFiles {
	private ProfileFiles() {
	}

	/** The bundled file at the path (under assets), copied to the app's files on first use. */
	public static File getResFile(Context context, String path) {
		File file = new File(context.getFilesDir(), "profile" + File.separator + path);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream in = context.getAssets().open("profile/" + path.replace(File.separatorChar, '/'));
				try {
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0;)
							out.write(buffer, 0, n);
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				file.delete();
			}
		}
		return file;
	}
}
