package com.qihoo.gamecenter.sdk.plugin.net.http;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The SDK screens' HTTP client: a GET of a URL of the platform's servers (sent to the server that
 * the host setting names, see ServerHosts), or a file's upload to one, that answers the reply's
 * body, or null when the request fails or the status is not 200. The session's cookies (CurrentUser's)
 * go with each request, and those that a reply sets (a passport session) are kept there.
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
			conn = open(url);
			if (status(conn) != HttpURLConnection.HTTP_OK) return null;
			return read(conn.getInputStream());
		} catch (IOException e) {
			Logger.error("HttpClient2", "GET failed: " + e);
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	/**
	 * A POST of the file to the URL as the multipart form field of the name; answers as get does.
	 */
	public String upload(String url, String path, String field) {
		HttpURLConnection conn = null;
		String boundary = "----sdk" + System.currentTimeMillis();
		try {
			conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			File file = new File(path);
			OutputStream out = conn.getOutputStream();
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			} finally {
				in.close();
			}
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			if (status(conn) != HttpURLConnection.HTTP_OK) return null;
			return read(conn.getInputStream());
		} catch (IOException e) {
			Logger.error("HttpClient2", "upload failed: " + e);
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerHosts.map(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		if (userAgent != null) conn.setRequestProperty("User-Agent", userAgent);
		String cookie = CurrentUser.getCookie();
		if (cookie.length() > 0) conn.setRequestProperty("Cookie", cookie);
		return conn;
	}

	/** The reply's status, its cookies kept. */
	private static int status(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) CurrentUser.saveCookies(header.getValue().toArray(new String[0]));
		}
		return code;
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
