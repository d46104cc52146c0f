/*
 * Handles the user-name lookup reply. The username from the data object is stored in CurrentUser
 * only when error_code is 0, content.errno is 0 and a data object exists. The loading icon's
 * animation is then cleared and its layout hidden whether or not the lookup worked, and the name
 * input is shown if the user still has no name.
 */
package com.garvotor.outsdk.bbs.view;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.task.TaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import org.json.JSONObject;

final class UserNameTaskCallback extends TaskTermination {
	final PostTopicView postTopicView;

	UserNameTaskCallback(PostTopicView postTopicView) {
		this.postTopicView = postTopicView;
	}

	@Override
	public final void callBack(String result, Context context) {
		Logger.debug("PostTopicView", "callBack result =" + result);
		JSONObject json = JsonUtil.toJSONObject(result);
		if (json != null) {
			// A missing code defaults to -1, so an absent field counts as a failure.
			if (json.optInt("error_code", -1) == 0) {
				json = json.optJSONObject("content");
				if (json != null && json.optInt("errno", -1) == 0) {
					json = json.optJSONObject("data");
					if (json != null) {
						CurrentUser.setUserName(json.optString("username"));
					}
				}
			}
		}
		if (!(this.postTopicView.queryLayout == null || this.postTopicView.queryIcon == null)) {
			this.postTopicView.queryIcon.clearAnimation();
			this.postTopicView.queryLayout.setVisibility(8);
		}
		if (!CurrentUser.hasUserName() && this.postTopicView.userNameInput != null) {
			this.postTopicView.userNameInput.setVisibility(0);
		}
	}
}
