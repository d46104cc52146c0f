package com.qihoo.gamecenter.sdk.plugin.net.http;

import android.content.Context;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK screens' HTTP client: a GET of a URL of the platform's servers (sent to the server that
 * the host setting names, see ServerHosts) that answers the reply's body, or null when the request
 * fails or the status is not 200.
 */
public class HttpClient2 {
	static final int TIMEOUT_MS = 20000;
	private final String userAgent;

	HttpClient2(String userAgent) {
		this.userAgent = userAgent;
	}

	public static HttpClient2 getInstance(Context context, String userAgent) {
		return new HttpClient2(userAgent);
	}

	public String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerHosts.map(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (userAgent != null) conn.setRequestProperty("User-Agent", userAgent);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			return read(conn.getInputStream());
		} catch (IOException e) {
			Logger.error("HttpClient2", "GET failed: " + e);
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
