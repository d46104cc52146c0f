package com.garvotor.outsdk.web.view;

/**
 * Set on a {@link WebViewer} to take over the page's JavaScript dialogs; each answer goes back to
 * the WebView as it is.
 */
public interface WebChromeCallback {
	boolean onJsAlert();

	boolean onJsConfirm();

	boolean onJsPrompt();
}
