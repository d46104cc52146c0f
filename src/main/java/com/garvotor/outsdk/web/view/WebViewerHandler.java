package com.garvotor.outsdk.web.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The WebViewer's messages: 0 checks the cookie sync again, 1 is the load timeout.
 */
final class WebViewerHandler extends Handler {
	final WebViewer viewer;

	WebViewerHandler(WebViewer paramWebViewer) {
		super(Looper.getMainLooper());
		viewer = paramWebViewer;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			viewer.trySyncedCookie();
		} else if (msg.what == 1) {
			viewer.showTimeOutView();
		}
	}
}
