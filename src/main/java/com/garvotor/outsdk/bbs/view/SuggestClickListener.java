/*
 * A click hides the name suggestion view and does nothing if that view has not been created.
 */
package com.garvotor.outsdk.bbs.view;

import android.view.View;

final class SuggestClickListener implements View.OnClickListener {
	final PostTopicView postTopicView;

	SuggestClickListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onClick(View v) {
		if (this.postTopicView.suggestView != null) {
			this.postTopicView.suggestView.hide();
		}
	}
}
