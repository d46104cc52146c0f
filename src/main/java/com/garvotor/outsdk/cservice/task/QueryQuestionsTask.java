package com.garvotor.outsdk.cservice.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.gamecenter.plugin.common.task.RequestTask;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

/**
 * Asks customer service for the user's questions (the intent's access token), newest first:
 * params are the first to give and how many; the reply's content holds the list and the total.
 */
public final class QueryQuestionsTask extends RequestTask {

	public QueryQuestionsTask(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	protected String request(String... params) {
		return executor.doGet("https://kf.example/api/questions?app_key=" + Utils.getAppKey(context) + "&access_token="
				+ Uri.encode(String.valueOf(intent.getStringExtra("access_token"))) + "&start=" + params[0] + "&count=" + params[1], null);
	}
}
