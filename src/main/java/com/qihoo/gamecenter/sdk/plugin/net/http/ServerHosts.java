package com.qihoo.gamecenter.sdk.plugin.net.http;

/**
 * The SDK's server hosts as a setting. The URLs in the code name the platform's hosts; the setting
 * "sdk.server.url" (a system property, default http://127.0.0.1:8360) names the server that stands
 * in for all of them, and a URL is sent there with its host kept as the first path segment:
 * https://openapi.example/oauth2/authorize.json becomes {setting}/openapi.example/oauth2/authorize.json.
 * The pay server's hosts (…pay.example) go to the setting "sdk.pay.url" when it is set.
 */
public final class ServerHosts {
	public static final String URL_KEY = "sdk.server.url";
	public static final String PAY_URL_KEY = "sdk.pay.url";

	private ServerHosts() {
	}

	public static String base() {
		String base = System.getProperty(URL_KEY, "http://127.0.0.1:8360");
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	/** Maps an absolute http(s) URL onto the setting; other text is returned unchanged. */
	public static String map(String url) {
		if (url == null) return null;
		int scheme = url.indexOf("://");
		if (scheme < 0 || !url.regionMatches(true, 0, "http", 0, 4)) return url;
		String base = base();
		String pay = System.getProperty(PAY_URL_KEY);
		if (url.startsWith(base + "/") || pay != null && url.startsWith(pay + "/")) return url;
		int path = url.indexOf('/', scheme + 3);
		String host = path < 0 ? url.substring(scheme + 3) : url.substring(scheme + 3, path);
		if (pay != null && host.endsWith("pay.example")) base = pay;
		return base + "/" + url.substring(scheme + 3);
	}
}
