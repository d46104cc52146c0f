/*
 * The failure tip is a TipsDialog built from the post view's activity and intent with type 1, the
 * same type PostTopicResultListener uses for a failed post; onLoginComplete does nothing.
 */
package com.garvotor.outsdk.bbs.view;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.pay.OutRes.string;
import com.garvotor.outsdk.bbs.BbsLoginListener;
import com.garvotor.outsdk.bbs.TipsDialog;

/**
 * Reacts to a login result: failure shows the post-failed tip, and success continues through
 * startPost.
 */
final class PostTopicErrorListener implements BbsLoginListener {
	final PostTopicView postTopicView;

	PostTopicErrorListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onLoginComplete() {
	}

	@Override
	public final void onLoginFailure() {
		TipsDialog tipsDialog = new TipsDialog(this.postTopicView.activity, this.postTopicView.intent);
		tipsDialog.show(1, OutRes.getString(string.topic_post_fail_tips));
	}

	@Override
	public final void onLoginSuccess() {
		// After a login success, the post resumes at startPost, the same step the submit click
		// reaches when no name is needed.
		PostTopicView.startPost(this.postTopicView);
	}
}
