package com.garvotor.outsdk.web.view;

/**
 * Set on a {@link WebViewer} to follow its page loads.
 */
public interface WebViewCallback {
	void onPageStarted();

	void onPageFinished();

	void onReceivedError(int errorCode, String description, String failingUrl);

	/** A link followed inside the viewer; the viewer loads it itself. */
	void onUrlLoading(String url);
}
