package com.garvotor.outsdk.cservice.task;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.task.RequestTask;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

/** Asks customer service for the game's common questions and their answers. */
public final class QueryFaqTask extends RequestTask {

	public QueryFaqTask(Context context) {
		super(context, null);
	}

	@Override
	protected String request(String... params) {
		return executor.doGet("https://kf.example/api/faq?app_key=" + Utils.getAppKey(context), null);
	}
}
