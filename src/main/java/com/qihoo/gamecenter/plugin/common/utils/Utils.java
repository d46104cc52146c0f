package com.qihoo.gamecenter.plugin.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.buildin.Matrix;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float shortDp = Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density;
		layoutScale = Math.min(1.0F, shortDp / 320.0F);
	}

	/** A text size (dp) scaled to the screen as initLayoutScale measured it. */
	public static float parseSize(Context context, float size) {
		return size * layoutScale;
	}

	/** The image file decoded to fit within width x height, or null when it cannot be read. */
	public static Bitmap getZoomBitmap(File file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) return bitmap;
		float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}

	/** The length of the text where each character outside ASCII counts two. */
	public static int getCharLength(String text) {
		int length = 0;
		for (int i = 0; i < text.length(); i++) length += text.charAt(i) < 128 ? 1 : 2;
		return length;
	}

	/** The view's position in its window. */
	public static int[] getPositionInWindow(View view) {
		int[] position = new int[2];
		view.getLocationInWindow(position);
		return position;
	}

	/** The file name's suffix after its last dot, lower case; "" when it has none. */
	public static String getFileSuffix(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	/** The user agent of the SDK's web pages. */
	public static String getUserAgent(Context context) {
		return "Qhopensdk-" + Matrix.getVersion(context) + " (Android " + Build.VERSION.RELEASE + ")";
	}

	public static String getAppKey(Context context) {
		return Matrix.getAppKey(context);
	}

	public static String getPrivateKey(Context context) {
		return Matrix.getPrivateKey(context);
	}

	/**
	 * The parameters as a URL query, URL-encoded, with "sign": the MD5 of the values in key order
	 * joined with "#", then "#" and the private key. Empty values are neither sent nor signed.
	 */
	public static String getSignedParams(TreeMap params, String privateKey) {
		StringBuilder query = new StringBuilder();
		List<String> values = new ArrayList<String>();
		for (Object o : params.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			String value = e.getValue() == null ? "" : String.valueOf(e.getValue());
			if (value.length() == 0) continue;
			values.add(value);
			try {
				query.append(e.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
			} catch (UnsupportedEncodingException ex) {
				throw new IllegalStateException(ex);
			}
		}
		values.add(privateKey == null ? "" : privateKey);
		return query.append("sign=").append(QiHooPayMd5Util.md5LowerCase(TextUtils.join("#", values))).toString();
	}

	/** The number in the text, 0 when it is not one. */
	public static long toLong(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (RuntimeException e) {
			return 0L;
		}
	}

	/** Shows a server's error message. */
	public static void netErrorToast(Context context, int errorCode, String message, boolean longTime) {
		Toast.makeText(context, message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
