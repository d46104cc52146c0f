/*
 * Ties web view page events to the forum screen. The progress view shows when a page starts and
 * hides when it finishes, each URL load is only logged, and load errors are ignored.
 */
package com.garvotor.outsdk.bbs.view;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.web.view.WebViewCallback;

final class BBSWebListener implements WebViewCallback {
	final BBSView bbsView;

	BBSWebListener(BBSView bbsView) {
		this.bbsView = bbsView;
	}

	@Override
	public final void onReceivedError(int i, String str, String str2) {
	}

	@Override
	public final void onUrlLoading(String str) {
		Logger.debug("BBSView", "shouldOverrideUrlLoading ----------------> " + str);
		// The web view loads every URL itself. The URL is only logged.
	}

	@Override
	public final void onPageFinished() {
		// Focus goes back to the web viewer once the page has finished.
		this.bbsView.progressView.hide();
		this.bbsView.webViewer.requestFocus();
	}

	@Override
	public final void onPageStarted() {
		this.bbsView.progressView.show();
	}
}
