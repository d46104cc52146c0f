/*
 * Validates and submits a new topic when the post button is clicked. When the user-name field is
 * shown, the name is checked first, then the title, then the body. Each failure shows a bottom
 * toast and stops. Input that passes disables the button and saves a static draft and the post
 * time. It then either starts a name query task, when a name must be set, or calls startPost
 * directly.
 */
package com.garvotor.outsdk.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.plugin.common.account.AccountUtils;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.pay.OutRes.string;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.bbs.BbsQueryNameTask;
import com.garvotor.outsdk.bbs.BbsRequestParams;

import java.util.Locale;

final class PostSubmitClickListener implements View.OnClickListener {
	final PostTopicView postTopicView;

	PostSubmitClickListener(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void onClick(View v) {
		String str;
		SdkUtils.hideSoftInput(this.postTopicView.activity);
		// The name rules run in order and only the first failing one is reported: empty, fewer
		// than 2 characters, digits only, the prefix check ignoring case, more than 14 characters,
		// then the allowed-character check. For example, "1234" stops at the digits-only step.
		if (this.postTopicView.userNameInput.isShown()) {
			Activity activity = this.postTopicView.activity;
			str = PostTopicView.getUserNameText(this.postTopicView);
			boolean valid = true;
			if (TextUtils.isEmpty(str)) {
				ToastUtil.show2Bottom(activity, OutRes.getString(string.pay_login_name_can_not_be_empty));
				valid = false;
			} else if (str.length() < 2) {
				ToastUtil.show2Bottom(activity, String.format(OutRes.getString(string.reg_name_too_short), new Object[]{Integer.valueOf(2)}));
				valid = false;
			} else if (TextUtils.isDigitsOnly(str)) {
				ToastUtil.show2Bottom(activity, OutRes.getString(string.reg_name_only_digit));
				valid = false;
			} else if (str.toUpperCase(Locale.getDefault()).startsWith("360U")) {
				ToastUtil.show2Bottom(activity, OutRes.getString(string.reg_name_start_360U));
				valid = false;
			} else if (str.length() > 14) {
				ToastUtil.show2Bottom(activity, String.format(OutRes.getString(string.reg_name_too_long), new Object[]{Integer.valueOf(14)}));
				valid = false;
			} else if (!AccountUtils.isUserNameWhichAllowChinese(str)) {
				ToastUtil.show2Bottom(activity, OutRes.getString(string.reg_name_with_special));
				valid = false;
			}
			if (!valid) {
				return;
			}
		}
		str = PostTopicView.getTitleText(this.postTopicView);
		if (TextUtils.isEmpty(str)) {
			ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.topic_title_empty_tips));
			this.postTopicView.titleInput.requestFocus();
		} else if (Utils.getCharLength(str) > 80) {
			ToastUtil.show2Bottom(this.postTopicView.activity, String.format(OutRes.getString(string.topic_title_too_long_tips), new Object[]{Integer.valueOf(80)}));
			this.postTopicView.titleInput.requestFocus();
		} else {
			String content = PostTopicView.getContentText(this.postTopicView);
			// With an image attached, an empty or short body is allowed; without one, the body
			// needs a getCharLength of at least 10.
			if (TextUtils.isEmpty(this.postTopicView.imagePath)) {
				if (TextUtils.isEmpty(content)) {
					ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.topic_content_empty_tips));
					this.postTopicView.contentInput.requestFocus();
					return;
				} else if (Utils.getCharLength(content) < 10) {
					ToastUtil.show2Bottom(this.postTopicView.activity, String.format(OutRes.getString(string.topic_content_too_short_tips), new Object[]{Integer.valueOf(10)}));
					this.postTopicView.contentInput.requestFocus();
					return;
				}
			}
			// The 20000 limit applies whether or not an image is attached.
			if (Utils.getCharLength(content) > 20000) {
				ToastUtil.show2Bottom(this.postTopicView.activity, String.format(OutRes.getString(string.topic_content_too_long_tips), new Object[]{Integer.valueOf(20000)}));
				this.postTopicView.contentInput.requestFocus();
			} else if (System.currentTimeMillis() - PostTopicView.lastPostTime < 15000) {
				ToastUtil.show2Bottom(this.postTopicView.activity, OutRes.getString(string.topic_post_fast_tips));
			} else {
				// The button is disabled before any task starts; NameSuggestListener.onComplete
				// later calls resetPostButton.
				this.postTopicView.postButton.setEnabled(false);
				this.postTopicView.postButton.setText(OutRes.getString(string.topic_posting_tips));
				String str2 = this.postTopicView.imagePath;
				// ForumIdTaskCallback reads this draft when the forum ID arrives.
				PostTopicView.draft = new PostDraft(str, content, str2);
				// The time is stamped at submit, not on success, so a failed post still starts the
				// 15 s wait.
				PostTopicView.lastPostTime = System.currentTimeMillis();
				if (this.postTopicView.userNameInput.isShown()) {
					str2 = PostTopicView.getUserNameText(this.postTopicView);
					BbsRequestParams userNameSetter = PostTopicView.getRequestParams(this.postTopicView);
					if (TextUtils.isEmpty(str2)) {
						throw new IllegalArgumentException("the 'userName' must not be null");
					}
					// onStart is called by hand before the task runs, and the name is stored on
					// the shared params object the task receives.
					if (userNameSetter.listener != null) {
						userNameSetter.listener.onStart();
					}
					userNameSetter.name = str2;
					Context context = userNameSetter.context;
					Intent intent = userNameSetter.intent;
					// When a name must be set, the listener's onStart fires and the name query
					// task runs. startPost is not called here.
					new BbsQueryNameTask(userNameSetter, context).execute(new String[]{str2});
					return;
				}
				PostTopicView.startPost(this.postTopicView);
			}
		}
	}
}
