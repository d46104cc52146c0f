/*
 * Sends JavaScript dialogs to the viewer's WebChromeCallback when one is set, and otherwise to the
 * default WebChromeClient handling. It also reveals the WebView once loading passes the halfway
 * mark.
 */
package com.garvotor.outsdk.web.view;

import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewerChromeClient extends WebChromeClient {
	final WebViewer viewer;
	
	WebViewerChromeClient(WebViewer paramWebViewer) {
		viewer = paramWebViewer;
	}

	@Override
	public final boolean onJsAlert(WebView paramWebView, String params1, String params2,
			JsResult jsResult) {
		if (viewer.mOnWebChromeClient != null) {
			// An alert that the callback handles is confirmed here so the page's script can
			// continue; returning false lets the WebView handle the alert itself.
			boolean handled = viewer.mOnWebChromeClient.onJsAlert();
			if (handled) {
				jsResult.confirm();
			}
			return handled;
		}
		return super.onJsAlert(paramWebView, params1, params2, jsResult);
	}

	@Override
	public final boolean onJsConfirm(WebView paramWebView, String params1, String params2,
			JsResult jsResult) {
		if (viewer.mOnWebChromeClient != null) {
			return viewer.mOnWebChromeClient.onJsConfirm();
		}
		return super.onJsConfirm(paramWebView, params1, params2, jsResult);
	}

	@Override
	public final boolean onJsPrompt(WebView paramWebView, String params1, String params2,
			String params3, JsPromptResult jsPromptResult) {
		if (viewer.mOnWebChromeClient != null) {
			return viewer.mOnWebChromeClient.onJsPrompt();
		}
		return super.onJsPrompt(paramWebView, params1, params2, params3, jsPromptResult);
	}

	@Override
	public final void onProgressChanged(WebView paramWebView, int progress) {
		// Example: at progress 30 the WebView stays hidden, and from 50 it is shown;
		// WebViewer.showTimeOutView acts only at 40 or less.
		if (progress >= 50) {
			viewer.mWebView.setVisibility(View.VISIBLE);
		}
		if (viewer.mOnWebChromeClient != null) {
			WebChromeCallback callback = viewer.mOnWebChromeClient;
		}
	}
}
