/*
 * Manages the load-timeout message, passes page events on to the viewer's WebViewCallback, and
 * loads every link the page follows through WebViewUtil.loadUrl.
 */
package com.garvotor.outsdk.web.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.plugin.common.web.WebViewUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class WebViewerClient extends WebViewClient {
	final WebViewer viewer;
	
	WebViewerClient(WebViewer paramWebViewer) {
		viewer = paramWebViewer;
	}

	@Override
	public final void onPageFinished(WebView paramWebView, String url) {
		Logger.debug("WebViewer", "onPageFinished() ----------------> " + url);
		// Message 1 is WebViewer.MSG_LOAD_TIMEOUT; a finished page cancels the pending timeout.
		if (viewer.mHandler.hasMessages(1)) {
			viewer.mHandler.removeMessages(1);
		}
		if (viewer.mOnWebViewClient != null) {
			viewer.mOnWebViewClient.onPageFinished();
		}
	}

	@Override
	public final void onPageStarted(WebView paramWebView, String url, Bitmap paramBitmap) {
		Logger.debug("WebViewer", "onPageStarted() ----------------> " + url);
		if (viewer.mOnWebViewClient != null) {
			viewer.mOnWebViewClient.onPageStarted();
		}
		// load timeout message
		viewer.mHandler.sendEmptyMessageDelayed(1, 20000L);
	}

	@Override
	public final void onReceivedError(WebView paramWebView, int errorCode, String description, String url) {
		Logger.debug("WebViewer", "onReceivedError() ----------------> "
				+ description);
		if (viewer.mHandler.hasMessages(1)) {
			viewer.mHandler.removeMessages(1);
		}
		// The error description is shown to the user as a toast before the callback runs.
		ToastUtil.show(viewer.mContainer, description, 
				Toast.LENGTH_SHORT, Gravity.BOTTOM);
		if (viewer.mOnWebViewClient != null) {
			viewer.mOnWebViewClient.onReceivedError(errorCode, description, url);
		}
	}

	@Override
	public final void onReceivedSslError(WebView paramWebView, SslErrorHandler errorHander,
			SslError paramSslError) {
		Logger.debug("WebViewer", "onReceivedSslError");
		// cancel() stops the load for any SSL error instead of going on with it.
		errorHander.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView, String url) {
		// With mReqUrl updated, a refresh from the failed view reloads the navigated URL; with
		// reloading turned off, it reloads the URL given to loadUrl.
		if (viewer.mReloadAble) {
			viewer.mReqUrl = url;
		}
		if (viewer.mOnWebViewClient != null) {
			viewer.mOnWebViewClient.onUrlLoading(url);
		}
		WebViewUtil.loadUrl(paramWebView, url);
		// Returning true tells the WebView that the URL was handled, so the page loads only
		// through the WebViewUtil call above.
		return true;
	}
}
