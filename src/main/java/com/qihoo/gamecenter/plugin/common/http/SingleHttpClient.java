package com.qihoo.gamecenter.plugin.common.http;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The Apache HTTP client of the outer SDK's uploads; its parameters (timeouts, redirects) are set
 * by the caller.
 */
public final class SingleHttpClient {
	private SingleHttpClient() {
	}

	public static HttpClient newInstance(Context context) {
		return new DefaultHttpClient();
	}
}
