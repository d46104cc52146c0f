package com.qihoo.gamecenter.sdk.plugin.net.http;

/**
 * The SDK's server hosts as a setting. The URLs in the code name the platform's hosts; the setting
 * "sdk.server.url" (a system property, default http://127.0.0.1:8360) names the server that stands
 * in for all of them, and a URL is sent there with its host kept as the first path segment:
 * https://openapi.example/oauth2/authorize.json becomes {setting}/openapi.example/oauth2/authorize.json.
 */
public final class ServerHosts {
	public static final String URL_KEY = "sdk.server.url";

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
		if (url.startsWith(base + "/")) return url;
		return base + "/" + url.substring(scheme + 3);
	}
}
