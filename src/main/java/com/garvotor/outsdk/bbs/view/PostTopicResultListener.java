/*
 * Reports a topic post result with a TipsDialog: type 0 with the success text when
 * onAttachmentReady is called, and type 1 with the failure text on onFailure.
 */
package com.garvotor.outsdk.bbs.view;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.pay.OutRes.string;
import com.garvotor.outsdk.bbs.TipsDialog;
import com.garvotor.outsdk.bbs.BbsTopicListener;

final class PostTopicResultListener implements BbsTopicListener {
	final PostTopicView postTopicView;

	PostTopicResultListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onAttachmentReady(String str) {
		// Only success clears the static draft, so after a failure it still holds the submitted
		// text; the returned string is kept as the dialog content view's tag.
		PostTopicView.draft = null;
		TipsDialog tipsDialog = new TipsDialog(this.postTopicView.activity, this.postTopicView.intent);
		tipsDialog.show(0, OutRes.getString(string.topic_post_success_tips));
		tipsDialog.contentView.setTag(str);
	}

	@Override
	public final void onFailure() {
		TipsDialog tipsDialog = new TipsDialog(this.postTopicView.activity, this.postTopicView.intent);
		tipsDialog.show(1, OutRes.getString(string.topic_post_fail_tips));
	}
}
