/*
 * A retry click on the image menu reopens image picking through PostTopicView.pickImage.
 */
package com.garvotor.outsdk.bbs.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final PostTopicView postTopicView;

	RetryClickListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onClick(View v) {
		PostTopicView.pickImage(this.postTopicView);
	}
}
