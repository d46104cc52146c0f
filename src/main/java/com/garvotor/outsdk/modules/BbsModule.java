package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;

import com.garvotor.outsdk.bbs.view.BBSView;
import com.garvotor.outsdk.bbs.view.PostTopicView;
import com.qihoo.gamecenter.paysdk.base.FunctionModule;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.BaseActivityControl;

/**
 * Module of the forum's screens, which BbsHelper starts: function code 8 the forum
 * (BBSView, on "page_url" or the game's board), 23 a new topic (PostTopicView, with "snap_path"
 * and "post_type"). The back key goes back in the forum's pages, or closes an open part of the
 * topic form, before it closes the screen.
 */
public class BbsModule implements FunctionModule {
	@Override
	public void run(ActivityControlInterface control, int requestCode, Intent intent) {
		Activity activity = (Activity) control;
		if (intent.getIntExtra("function_code", 0) == 23) {
			final PostTopicView post = new PostTopicView(activity, intent);
			activity.setContentView(post);
			((ContainerActivity) control).setActivityControl(new BaseActivityControl(control) {
				@Override
				public void onBackPressedControl() {
					if (post.onBackPressed()) super.onBackPressedControl();
				}

				@Override
				public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
					if (requestCode == 1000) post.onImagePicked(resultCode, data);
					super.onActivityResultControl(requestCode, resultCode, data);
				}
			});
			return;
		}
		final BBSView forum = new BBSView(activity, intent);
		activity.setContentView(forum);
		((ContainerActivity) control).setActivityControl(new BaseActivityControl(control) {
			@Override
			public void onBackPressedControl() {
				if (!forum.goBack()) super.onBackPressedControl();
			}

			@Override
			public void onResumeControl() {
				super.onResumeControl();
				forum.resumeWebView();
			}

			@Override
			public void onPauseControl() {
				forum.pauseWebView();
				super.onPauseControl();
			}

			@Override
			public void onDestroyControl() {
				forum.destroyWebView();
				super.onDestroyControl();
			}
		});
	}
}
