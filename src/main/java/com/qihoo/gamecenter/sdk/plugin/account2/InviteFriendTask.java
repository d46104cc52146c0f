package com.qihoo.gamecenter.sdk.plugin.account2;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.NameValuePair2;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An invite of the platform user "qid" to the game, without an SMS: the server makes him a friend
 * and tells whether he still has to be told by SMS ("sendsms").
 */
final class InviteFriendTask extends AsyncTask<Void, Void, String> {
	private final InviteFriendModule module;
	private final Intent intent;
	private final IDispatcherCallback callback;

	InviteFriendTask(InviteFriendModule module, Intent intent, IDispatcherCallback callback) {
		this.module = module;
		this.intent = intent;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		List<NameValuePair2> body = new ArrayList<NameValuePair2>();
		body.add(new NameValuePair2("from", InviteFriendsSmsModule.getChannelName()));
		body.add(new NameValuePair2("uid", intent.getStringExtra("qid")));
		module.tag = SdkUtils.createDesKey();
		return SocialCallModule.request(module.context, "https://friends.example/7/friend/invite?", intent, body, module.tag);
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null)
			callback.onFinished(result == null ? SdkUtils.buildErrorResult(400, "http request exception") : result);
	}
}
