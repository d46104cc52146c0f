package com.garvotor.outsdk.bbs.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.plugin.common.task.RequestTask;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

/** Asks the forum for the id of this game's board, where a topic is posted; the reply's content holds forum_id. */
public final class PostTopicTask extends RequestTask {

	public PostTopicTask(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	protected String request(String... params) {
		return executor.doGet("https://bbs.example/api/mobile/forum_id?app_key=" + Utils.getAppKey(context), null);
	}
}
