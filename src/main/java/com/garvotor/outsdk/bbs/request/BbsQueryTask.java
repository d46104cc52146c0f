package com.garvotor.outsdk.bbs.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.gamecenter.plugin.common.task.RequestTask;

/**
 * Asks the forum for the login form of the platform user that the intent's access token names;
 * the reply's content is that form as JSON, in parentheses.
 */
public final class BbsQueryTask extends RequestTask {

	public BbsQueryTask(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	protected String request(String... params) {
		return executor.doGet("https://bbs.example/api/mobile/login_params?access_token="
				+ Uri.encode(String.valueOf(intent.getStringExtra("access_token"))), null);
	}
}
