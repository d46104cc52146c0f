/*
 * A click hides the post view's image menu with GONE (8), the same action as CloseClickListener.
 */
package com.garvotor.outsdk.bbs.view;

import android.view.View;

final class HideDialogClickListener implements View.OnClickListener {
	final PostTopicView postTopicView;

	HideDialogClickListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onClick(View v) {
		this.postTopicView.imageMenu.setVisibility(8);
	}
}
