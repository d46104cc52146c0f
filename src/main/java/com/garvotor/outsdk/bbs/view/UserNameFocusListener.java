package com.garvotor.outsdk.bbs.view;

import android.view.View;

/** The name suggestions belong to the name field: they hide when it loses the focus. */
final class UserNameFocusListener implements View.OnFocusChangeListener {
	final PostTopicView postTopicView;

	UserNameFocusListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && this.postTopicView.suggestView != null) {
			this.postTopicView.suggestView.hide();
		}
	}
}
