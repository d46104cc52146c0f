/*
 * A close click on the image menu hides it with GONE (8), leaving the image and its path
 * unchanged.
 */
package com.garvotor.outsdk.bbs.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final PostTopicView postTopicView;

	CloseClickListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onClick(View v) {
		this.postTopicView.imageMenu.setVisibility(8);
	}
}
