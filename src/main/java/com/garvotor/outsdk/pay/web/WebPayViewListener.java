/*
 * Links WebViewer page events to WebPayView. The loading overlay starts when a page starts and
 * stops when it finishes, load errors are only logged, and URL loading is left to the WebViewer.
 */
package com.garvotor.outsdk.pay.web;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.web.view.WebViewCallback;

/**
 * {@link WebPayView} 的网页加载回调
 */
final class WebPayViewListener implements WebViewCallback {
	final WebPayView payView;

	WebPayViewListener(WebPayView payView) {
		this.payView = payView;
	}

	@Override
	public final void onReceivedError(int errorCode, String description, String failingUrl) {
		Logger.debug("PayWebView", "errorCode=" + errorCode
				+ ",description="+ description + ",failingUrl=" + failingUrl);
	}

	@Override
	public final void onUrlLoading(String url) {
	}

	@Override
	public final void onPageStarted() {
		payView.mLoading.start();
	}

	@Override
	public final void onPageFinished() {
		payView.mLoading.stop();
		// Focus is handed to the page after the overlay stops.
		payView.mWebViewer.requestFocus();
	}
}
