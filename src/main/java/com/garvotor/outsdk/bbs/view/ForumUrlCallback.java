/*
 * Loads the forum page once the forum URL lookup returns. The URL comes from content.forum_url in
 * the JSON reply, where content is itself a JSON string parsed a second time.
 */
package com.garvotor.outsdk.bbs.view;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.task.BaseTaskTermination;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.garvotor.outsdk.bbs.BbsHelper;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

final class ForumUrlCallback extends BaseTaskTermination {
	private WeakReference viewRef;

	public ForumUrlCallback(BBSView bbsView) {
		this.viewRef = new WeakReference(bbsView);
	}

	@Override
	public final void callBack(String result, Context context) {
		// str stays null if either parse fails, and loadPage is still called with it.
		String str = null;
		Logger.debug("BBSView", "QueryForumTask ----------------> result = " + result);
		JSONObject json = JsonUtil.toJSONObject(result);
		if (json != null) {
			json = JsonUtil.toJSONObject(json.optString("content"));
			if (json != null) {
				str = json.optString("forum_url");
			}
		}
		// A view that has already been collected is skipped.
		BBSView bbsView = (BBSView) this.viewRef.get();
		if (bbsView != null) {
			BBSView.loadPage(bbsView, str, BbsHelper.cookies);
		}
	}
}
