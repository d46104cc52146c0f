package com.qihoo.gamecenter.sdk.plugin.web.view;

/** Told by a WebViewer when a page starts to load and when it has loaded (or failed to). */
public interface LoadingCallback {
	void onLoadStarted();

	void onLoadFinished();
}
