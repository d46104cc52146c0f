package com.qihoo.gamecenter.plugin.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.net.http.ServerHosts;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request of the outer SDK with the session's cookies: GET or POST to a URL of the
 * platform's servers (sent to the server the host setting names, see ServerHosts). Redirects are
 * not followed, so a handler sees a 302 and its Location. The cookies that the reply sets are kept
 * (getCookies).
 */
public class HttpExecutor {
	static final int TIMEOUT_MS = 20000;
	private String[] cookies = new String[0];

	HttpExecutor() {
	}

	public static HttpExecutor newInstance(Context context) {
		return new HttpExecutor();
	}

	/** The "name=value" cookies that the requests send. */
	public void setCookies(String[] cookies) {
		this.cookies = cookies == null ? new String[0] : cookies;
	}

	/** The cookies sent, with those that the last reply set. */
	public String[] getCookies() {
		return cookies;
	}

	/** The body of a 200 reply, or null. */
	public String doGet(String url, String referer) {
		return execute(url, null, referer, null);
	}

	/** What the handler makes of the reply, or null when the request fails. */
	public String doGet(String url, HttpExecutor$ResponseHandler handler, String referer) {
		return execute(url, null, referer, handler);
	}

	/** Posts the parameters (NameValuePairs) as a form; the body of a 200 reply, or null. */
	public String doPost(String url, ArrayList params, String referer) {
		try {
			return execute(url, new UrlEncodedFormEntity((List) params, "UTF-8"), referer, null);
		} catch (IOException e) {
			return null;
		}
	}

	public String doPost(String url, HttpEntity entity) {
		return execute(url, entity, null, null);
	}

	private String execute(String url, HttpEntity body, String referer, HttpExecutor$ResponseHandler handler) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerHosts.map(url)).openConnection();
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (cookies.length > 0) conn.setRequestProperty("Cookie", TextUtils.join("; ", cookies));
			if (referer != null) conn.setRequestProperty("Referer", referer);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				if (body.getContentType() != null) conn.setRequestProperty("Content-Type", body.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				body.writeTo(out);
				out.close();
			}
			int status = conn.getResponseCode();
			HttpResponse response = toResponse(conn, status);
			keepCookies(HttpHelper.getHttpCookie(response));
			if (handler != null) return handler.handleResponse(response, status);
			if (status != HttpURLConnection.HTTP_OK) return null;
			return HttpHelper.stream2String(HttpHelper.getUnzippedContent(response.getEntity()));
		} catch (IOException e) {
			Logger.error("HttpExecutor", "request failed: " + e);
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	private static HttpResponse toResponse(HttpURLConnection conn, int status) throws IOException {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (header.getKey() == null) continue;
			for (String value : header.getValue()) response.addHeader(header.getKey(), value);
		}
		InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayEntity entity = new ByteArrayEntity(in == null ? new byte[0] : HttpHelper.stream2Bytes(in));
		String encoding = conn.getContentEncoding();
		if (encoding != null) entity.setContentEncoding(encoding);
		response.setEntity(entity);
		return response;
	}

	private void keepCookies(String[] set) {
		if (set.length == 0) return;
		List<String> all = new ArrayList<String>();
		for (String c : cookies) all.add(c);
		for (String c : set) {
			String name = c.split("=")[0];
			for (int i = all.size() - 1; i >= 0; i--) {
				if (all.get(i).split("=")[0].equals(name)) all.remove(i);
			}
			all.add(c);
		}
		cookies = all.toArray(new String[0]);
	}
}
