package com.qihoo.gamecenter.paysdk.plugin.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.net.http.ServerHosts;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture at the URL and hands it to the handler as a message's obj: the bitmap,
 * or null when the URL is empty or the picture could not be had.
 */
public class ImageDownloadTask implements Runnable {
	private final Activity activity;
	private final String url;
	private final Handler handler;

	public ImageDownloadTask(Activity activity, String url, Handler handler) {
		this.activity = activity;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(ServerHosts.map(url)).openConnection();
				try {
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(20000);
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				Logger.error("ImageDownloadTask", "download " + url + " failed: " + e);
			}
		}
		handler.sendMessage(handler.obtainMessage(0, bitmap));
	}
}
