/*
 * A refresh request from the web view restarts the page URL lookup through BBSView.requestPageUrl.
 */
package com.garvotor.outsdk.bbs.view;

import com.garvotor.outsdk.web.view.RefreshCallback;

final class BBSRefreshListener implements RefreshCallback {
	final BBSView bbsView;

	BBSRefreshListener(BBSView bbsView) {
		this.bbsView = bbsView;
	}

	@Override
	public final void onRefresh() {
		this.bbsView.requestPageUrl();
	}
}
