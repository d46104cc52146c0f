package com.garvotor.outsdk.bbs.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garvotor.outsdk.bbs.BbsHelper;
import com.qihoo.gamecenter.plugin.common.task.RequestTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts a new topic with the forum login's cookies: params are the forum id, the subject, the
 * message and the id of an attached image (null for none).
 */
public final class BbsPostTopicRequest extends RequestTask {

	public BbsPostTopicRequest(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	protected String request(String... params) {
		executor.setCookies(BbsHelper.cookies);
		ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("subject", params[1]));
		form.add(new BasicNameValuePair("message", params[2]));
		if (!TextUtils.isEmpty(params[3])) {
			form.add(new BasicNameValuePair("attachnew", params[3]));
		}
		return executor.doPost("https://bbs.example/forum.php?mod=post&action=newthread&tj=zhushou&fid=" + params[0], form, null);
	}
}
