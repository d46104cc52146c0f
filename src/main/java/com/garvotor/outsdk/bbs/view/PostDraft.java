package com.garvotor.outsdk.bbs.view;

/** The topic being posted: kept for a retry of a failed post ("post_retry"). */
final class PostDraft {
	final String title;
	final String content;
	final String imagePath;

	PostDraft(String title, String content, String imagePath) {
		this.title = title;
		this.content = content;
		this.imagePath = imagePath;
	}
}
