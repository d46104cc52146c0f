package com.qihoo.gamecenter.plugin.common.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

/**
 * The WebView calls of the web screens: loading, the cookies a page is loaded with, and teardown.
 */
public class WebViewUtil {
	private static final String TAG = "WebViewUtil";

	public static void loadUrl(WebView webView, String url) {
		try {
			webView.loadUrl(url);
		} catch (Exception e) {
			Logger.error(TAG, "loadUrl " + url, e);
		}
	}

	/**
	 * Sets each cookie ("name=value") for the URL, with the expiry, path and domain that are given.
	 * Returns false when there is nothing to set.
	 */
	public static boolean setCookie(Context context, String url, String[] cookies, String expires,
			String path, String domain) {
		if (TextUtils.isEmpty(url) || cookies == null || cookies.length == 0) {
			return false;
		}
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		boolean set = false;
		for (String cookie : cookies) {
			if (TextUtils.isEmpty(cookie)) {
				continue;
			}
			StringBuilder value = new StringBuilder(cookie);
			if (!TextUtils.isEmpty(expires)) value.append("; expires=").append(expires);
			if (!TextUtils.isEmpty(path)) value.append("; path=").append(path);
			if (!TextUtils.isEmpty(domain)) value.append("; domain=").append(domain);
			manager.setCookie(url, value.toString());
			set = true;
		}
		manager.flush();
		return set;
	}

	/** Whether the cookie store already gives cookies for the URL. */
	public static boolean isCookiesSynced(String url) {
		return !TextUtils.isEmpty(CookieManager.getInstance().getCookie(url));
	}

	public static void clearCookie(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
	}

	public static void destroy(WebView webView) {
		if (webView == null) {
			return;
		}
		if (webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		webView.destroy();
	}
}
