package com.garvotor.outsdk.pay.task;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.task.HttpAsyncTask;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.garvotor.outsdk.data.BankCardRepository;
import com.garvotor.outsdk.pay.model.BankCardInfo;
import com.garvotor.outsdk.pay.net.UnbindResult;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Asks the pay server to unbind a card: the parameters are the user's qid and the card's id. The
 * result is an UnbindResult with the server's error code and the listed card of that id; null
 * when no answer came.
 */
public final class UnbindBankTask extends HttpAsyncTask {
	public static final String UNBIND_URL = "https://openapi.pay.example/internal/bankcard_unbind.json";

	private String cardId;

	public UnbindBankTask(Context context, HttpListener listener) {
		super(context, listener);
	}

	@Override
	protected String request(String... params) {
		ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
		form.add(new BasicNameValuePair("qid", params[0]));
		form.add(new BasicNameValuePair("card_id", params[1]));
		cardId = params[1];
		return HttpServerAgentImpl.getInstance(context).doPostHttpResp(form, UNBIND_URL);
	}

	@Override
	protected Object parse(String reply) {
		BankCardInfo card = null;
		for (BankCardInfo listed : BankCardRepository.getBankCards())
			if (listed.cardId.equals(cardId)) card = listed;
		JSONObject json = JsonUtil.toJSONObject(reply);
		return json == null ? null : new UnbindResult(json.optInt("error_code", -1), card);
	}
}
