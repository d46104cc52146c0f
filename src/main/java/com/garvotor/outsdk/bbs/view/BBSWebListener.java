package com.garvotor.outsdk.bbs.view;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.garvotor.outsdk.web.view.WebViewListener;

final class BBSWebListener implements WebViewListener {
	final BBSView bbsView;

	BBSWebListener(BBSView bbsView) {
		this.bbsView = bbsView;
	}

	@Override
	public final void onReceivedError(int i, String str, String str2) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(String str) {
		Logger.debug("BBSView", "shouldOverrideUrlLoading ----------------> " + str);
		// Returning false lets the web view load every URL itself. The URL is only logged.
		return false;
	}

	@Override
	public final void onPageFinished() {
		// Loading ends by hiding the progress view and then giving the web view focus.
		this.bbsView.progressView.hide();
		this.bbsView.webViewer.requestFocus();
	}

	@Override
	public final void onPageStarted() {
		this.bbsView.progressView.show();
	}
}
