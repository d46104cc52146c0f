/*
 * Continues loading the forum page after login completes; the failure and success callbacks do
 * nothing here.
 */
package com.garvotor.outsdk.bbs.view;

import android.text.TextUtils;

import com.garvotor.outsdk.bbs.BbsLoginListener;
import com.garvotor.outsdk.bbs.BbsHelper;
import com.garvotor.outsdk.bbs.task.QueryForumUrlTask;

final class BBSLoadListener implements BbsLoginListener {
	final BBSView bbsView;

	BBSLoadListener(BBSView bbsView) {
		this.bbsView = bbsView;
	}

	@Override
	public final void onLoginComplete() {
		// Nothing loads if the web viewer has not been set up.
		if (this.bbsView.webViewer != null) {
			// With no known page URL, a task looks up the forum URL and ForumUrlCallback loads it;
			// otherwise the stored URL loads with the shared cookies.
			if (TextUtils.isEmpty(this.bbsView.pageUrl)) {
				new QueryForumUrlTask(this.bbsView.activity, this.bbsView.intent).execute(new ForumUrlCallback(this.bbsView), new String[0]);
			} else {
				BBSView.loadPage(this.bbsView, this.bbsView.pageUrl, BbsHelper.cookies);
			}
		}
	}

	@Override
	public final void onLoginFailure() {
	}

	@Override
	public final void onLoginSuccess() {
	}
}
