package com.garvotor.outsdk.bbs.view;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class ToggleClickListener implements View.OnClickListener {
	final PostTopicView postTopicView;

	ToggleClickListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onClick(View v) {
		// A "no" tag goes to pickImage. Any other tag, including none ("null"), hides the
		// keyboard and shows the image menu.
		if ("no".equals(String.valueOf(v.getTag()))) {
			PostTopicView.pickImage(this.postTopicView);
			return;
		}
		SdkUtils.hideSoftInput(this.postTopicView.activity);
		this.postTopicView.imageMenu.setVisibility(0);
	}
}
