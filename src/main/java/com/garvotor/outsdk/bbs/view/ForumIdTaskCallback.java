/*
 * Handles the forum ID lookup reply that starts a topic post. The JSON is checked in stages: the
 * top-level error_code, then a nested content object, then its forum_id, and a failed step shows
 * the post-failed notice. With an ID, the static draft's title, content and image path fill the
 * view's topic manager, which posts directly or after an image task handles the attachment. The
 * view is held weakly, so a view that is gone by callback time is skipped.
 */
package com.garvotor.outsdk.bbs.view;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.task.BaseTaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.garvotor.outsdk.bbs.BbsPostImageTask;
import com.garvotor.outsdk.bbs.BbsTopicManager;
import com.garvotor.outsdk.bbs.task.BbsPostImageTaskRunner;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class ForumIdTaskCallback extends BaseTaskTermination {
	private WeakReference viewRef;

	public ForumIdTaskCallback(PostTopicView postTopicView) {
		this.viewRef = new WeakReference(postTopicView);
	}

	private void onForumQueryFailed() {
		PostTopicView postTopicView = (PostTopicView) this.viewRef.get();
		if (postTopicView != null) {
			PostTopicView.showPostFailNotification(postTopicView);
		}
	}

	@Override
	public final void callBack(String result, Context context) {
		Logger.debug("PostTopicView", "QueryForumTask ----------------> result = " + result);
		try {
			JSONObject json = JsonUtil.toJSONObject(result);
			if (json == null) {
				onForumQueryFailed();
				return;
			}
			// A missing or non-integer error_code becomes -1, so it counts as an error and goes to
			// showToast with the reply rather than to the failure notice.
			int errorCode;
			try {
				errorCode = json.getInt("error_code");
			} catch (Exception e) {
				e.printStackTrace();
				errorCode = -1;
			}
			if (errorCode != 0) {
				showToast(json, context);
				return;
			}
			// The content field holds a JSON string that is parsed a second time; a null parse
			// result fails.
			json = JsonUtil.toJSONObject(json.optString("content"));
			if (json == null) {
				onForumQueryFailed();
				return;
			}
			String forumId = json.optString("forum_id");
			if (TextUtils.isEmpty(forumId)) {
				onForumQueryFailed();
				return;
			}
			PostTopicView postTopicView = (PostTopicView) this.viewRef.get();
			if (postTopicView != null) {
				BbsTopicManager topicPoster = PostTopicView.getTopicManager(postTopicView);
				// draft is static and is set by the submit click just before the post starts; if
				// it is null here, the exception is caught below and reported as a failure.
				String title = PostTopicView.draft.title;
				String content = PostTopicView.draft.content;
				String imagePath = PostTopicView.draft.imagePath;
				topicPoster.forumId = forumId;
				topicPoster.subject = title;
				topicPoster.message = content;
				topicPoster.extra = imagePath;
				// With no image, the topic posts directly. Otherwise an image task runs with a
				// BbsPostImageTask for this poster.
				if (TextUtils.isEmpty(topicPoster.extra)) {
					topicPoster.attachAndPost(null);
					return;
				}
				new BbsPostImageTaskRunner(topicPoster.context, topicPoster.intent).execute(new BbsPostImageTask(topicPoster), new String[]{topicPoster.extra});
			}
		} catch (Exception e) {
			// Any exception in parsing or posting ends in the post-failed notice.
			onForumQueryFailed();
		}
	}
}
