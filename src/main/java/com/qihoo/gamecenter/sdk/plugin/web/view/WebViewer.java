package com.qihoo.gamecenter.sdk.plugin.web.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.plugin.net.http.ServerHosts;

/**
 * The SDK's web page view: a WebView filling a frame. Pages load from the SDK's server (the
 * setting of ServerHosts); the LoadingCallback hears when a load starts and ends; release drops
 * the WebView when its screen closes.
 */
public class WebViewer extends FrameLayout {
	final WebView webView;
	LoadingCallback callback;

	public WebViewer(Activity activity, String skin) {
		super(activity);
		webView = new WebView(activity);
		webView.setLayoutParams(new LayoutParams(-1, -1));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (callback != null)
					callback.onLoadStarted();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (callback != null)
					callback.onLoadFinished();
			}
		});
		addView(webView);
	}

	public void setOnWebViewClient(LoadingCallback callback) {
		this.callback = callback;
	}

	public void loadUrl(String url) {
		webView.loadUrl(ServerHosts.map(url));
	}

	public void release() {
		removeView(webView);
		webView.destroy();
	}
}
