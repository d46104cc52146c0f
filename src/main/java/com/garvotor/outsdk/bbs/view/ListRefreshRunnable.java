package com.garvotor.outsdk.bbs.view;

final class ListRefreshRunnable implements Runnable {
	final PostTopicView postTopicView;

	ListRefreshRunnable(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void run() {
		// updateSuggestPosition runs first so the invalidate redraws the suggestion view afterwards.
		PostTopicView.updateSuggestPosition(this.postTopicView);
		this.postTopicView.suggestView.invalidate();
	}
}
