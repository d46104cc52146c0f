/*
 * Hides the name suggestion view on any change to the watched text; the before and after callbacks
 * do nothing.
 */
package com.garvotor.outsdk.bbs.view;

import android.text.Editable;
import android.text.TextWatcher;

final class PostTextWatcher implements TextWatcher {
	final PostTopicView postTopicView;

	PostTextWatcher(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// The null check covers edits made before the suggestion view exists.
		if (this.postTopicView.suggestView != null) {
			this.postTopicView.suggestView.hide();
		}
	}
}
