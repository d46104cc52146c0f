package com.garvotor.outsdk.pay.sms;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.task.HttpAsyncTask;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.garvotor.outsdk.pay.verify.VerifyCodeStore;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the pay server to send an SMS code for a payment. Its parameters: the player's qid, a key
 * kept from an earlier request, the request's signature and the two parts the code is for; the
 * answer (error_code, error_msg) comes as a VerifyCodeStore.
 */
public class SendCodeTask extends HttpAsyncTask {
	static final String URL = "https://openapi.pay.example/internal/send_pay_sms.json";

	public SendCodeTask(Context context, HttpListener listener) {
		super(context, listener);
	}

	@Override
	protected String request(String... params) {
		ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("app_key", Utils.getAppKey(context)));
		form.add(new BasicNameValuePair("qid", params[0]));
		form.add(new BasicNameValuePair("key", params[1]));
		form.add(new BasicNameValuePair("sign", params[2]));
		form.add(new BasicNameValuePair("first", params[3]));
		form.add(new BasicNameValuePair("second", params[4]));
		return HttpServerAgentImpl.getInstance(context).doPostHttpResp(form, URL);
	}

	@Override
	protected Object parse(String response) {
		JSONObject json = JsonUtil.toJSONObject(response);
		return json == null || !json.has("error_code") ? null : new VerifyCodeStore(json.optInt("error_code", -1), json.optString("error_msg"));
	}
}
