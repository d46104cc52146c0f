/*
 * Fetches the unread reply count with one GET built from the signed-in user's qid and the intent's
 * app_key, run on an AsyncTask so the network call leaves the main thread and the reply reaches
 * the termination on the main thread.
 */
package com.garvotor.outsdk.pay.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.task.TaskTermination;

/**
 * Asks the customer service server how many replies to the user's questions are unread; the
 * reply's text goes to the termination ({"error_code":0,"content":{"reply_num":N}}).
 */
public final class ReplyCountTask {
	public static final String REPLY_NUM_URL = "https://openapi.service.example/internal/cs_reply_num.json";
	private final Context context;
	private final Intent intent;

	public ReplyCountTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public void execute(final TaskTermination termination, String... params) {
		// The URL is built before the task starts, so it uses the qid that is current at the call.
		final String url = REPLY_NUM_URL + "?qid=" + CurrentUser.getQid() + "&app_key=" + intent.getStringExtra("app_key");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... none) {
				return HttpServerAgentImpl.getInstance(context).doGetHttpResp(url);
			}

			@Override
			protected void onPostExecute(String result) {
				// The reply text goes over unparsed; reading reply_num from it is up to the
				// termination.
				termination.callBack(result, context);
			}
		}.execute();
	}
}
