package com.qihoo.gamecenter.plugin.common.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reading HTTP replies: bodies (gzip or plain) and the cookies that they set.
 */
public final class HttpHelper {
	private HttpHelper() {
	}

	/** The entity's content, unzipped when it came gzip-encoded. */
	public static InputStream getUnzippedContent(HttpEntity entity) throws IOException {
		InputStream in = entity.getContent();
		Header encoding = entity.getContentEncoding();
		if (encoding != null && encoding.getValue() != null && encoding.getValue().toLowerCase().contains("gzip")) {
			return new GZIPInputStream(in);
		}
		return in;
	}

	public static byte[] stream2Bytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static String stream2String(InputStream in) throws IOException {
		return new String(stream2Bytes(in), "UTF-8");
	}

	/** The "name=value" part of each Set-Cookie header of the response. */
	public static String[] getHttpCookie(HttpResponse response) {
		Header[] headers = response.getHeaders("Set-Cookie");
		String[] cookies = new String[headers.length];
		for (int i = 0; i < headers.length; i++) cookies[i] = headers[i].getValue().split(";")[0].trim();
		return cookies;
	}
}
