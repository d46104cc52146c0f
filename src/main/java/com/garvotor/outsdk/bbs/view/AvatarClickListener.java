/*
 * Handles a click on the attached-image view. It acts only when the view is tagged "yes": it
 * clears the stored image path, shows the ResourceManager default image zoomed to 60 dp square,
 * retags the view "no" and hides the image menu with GONE (8).
 */
package com.garvotor.outsdk.bbs.view;

import android.view.View;

import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.res.ResourceManager;

final class AvatarClickListener implements View.OnClickListener {
	final PostTopicView postTopicView;

	AvatarClickListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onClick(View v) {
		// String.valueOf turns a missing tag into "null", so only an exact "yes" tag acts.
		if ("yes".equals(String.valueOf(this.postTopicView.imageView.getTag()))) {
			PostTopicView.clearImagePath(this.postTopicView);
			this.postTopicView.imageView.setImageBitmap(Utils.getZoomBitmap(ResourceManager.getDefaultImage(), SdkUtils.dipToPx(this.postTopicView.activity, 60.0f), SdkUtils.dipToPx(this.postTopicView.activity, 60.0f)));
			this.postTopicView.imageView.setTag("no");
			this.postTopicView.imageMenu.setVisibility(8);
		}
	}
}
