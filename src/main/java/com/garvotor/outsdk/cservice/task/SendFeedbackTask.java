package com.garvotor.outsdk.cservice.task;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.plugin.common.task.RequestTask;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a question or an opinion to customer service for the user of the intent's access token:
 * params are the text and the user's contact; the reply's content holds its id.
 */
public final class SendFeedbackTask extends RequestTask {

	public SendFeedbackTask(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	protected String request(String... params) {
		ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("access_token", String.valueOf(intent.getStringExtra("access_token"))));
		form.add(new BasicNameValuePair("app_key", Utils.getAppKey(context)));
		form.add(new BasicNameValuePair("content", params[0]));
		form.add(new BasicNameValuePair("contact", params[1]));
		return executor.doPost("https://kf.example/api/feedback", form, null);
	}
}
