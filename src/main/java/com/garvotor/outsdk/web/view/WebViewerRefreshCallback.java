/*
 * Reloads the viewer's last requested URL through loadUrl, so the cookie-sync wait runs again.
 */
package com.garvotor.outsdk.web.view;

final class WebViewerRefreshCallback implements RefreshCallback {
	final WebViewer viewer;
	
	WebViewerRefreshCallback(WebViewer paramWebViewer) {
		viewer = paramWebViewer;
	}

	@Override
	final public void onRefresh() {
		viewer.loadUrl(viewer.mReqUrl);
	}
}
