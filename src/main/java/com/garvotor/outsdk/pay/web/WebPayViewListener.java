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
	public final boolean shouldOverrideUrlLoading(String url) {
		return false;
	}

	@Override
	public final void onPageStarted() {
		payView.mLoading.show();
	}

	@Override
	public final void onPageFinished() {
		payView.mLoading.hide();
		payView.mWebViewer.requestFocus();
	}
}
