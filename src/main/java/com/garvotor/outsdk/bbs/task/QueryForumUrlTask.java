package com.garvotor.outsdk.bbs.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.plugin.common.task.RequestTask;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

/** Asks the forum for the URL of this game's board; the reply's content holds forum_url. */
public final class QueryForumUrlTask extends RequestTask {

	public QueryForumUrlTask(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	protected String request(String... params) {
		return executor.doGet("https://bbs.example/api/mobile/forum_url?app_key=" + Utils.getAppKey(context), null);
	}
}
