package com.garvotor.outsdk.pay.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.garvotor.outsdk.pay.PayExchangeInfo;
import com.garvotor.outsdk.pay.callback.PayResultListener;

import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Sends an order to the pay server: the caller's order (amount in fen, product, notify URL, the
 * game's user and extras) and how the player pays (parameters: pay type, card number, SMS code),
 * signed with the app's private key and posted as a form. The listener gets the server's error_code
 * and error_msg; with no reply, "-2" and no message.
 */
public class OrderTask extends AsyncTask<String, Void, PayExchangeInfo> {
	static final String URL = "https://openapi.pay.example/internal/pay_order.json";
	static final String[] ORDER_EXTRAS = {"amount", "product_id", "product_name", "notify_uri", "app_name",
			"app_user_name", "app_user_id", "app_ext_1", "app_ext_2", "rate", "qihoo_user_id", "access_token"};

	private final Context context;
	private final Intent order;
	private final PayResultListener listener;

	public OrderTask(Context context, Intent order, PayResultListener listener) {
		this.context = context;
		this.order = order;
		this.listener = listener;
	}

	@Override
	protected PayExchangeInfo doInBackground(String... pay) {
		TreeMap params = new TreeMap();
		for (String key : ORDER_EXTRAS) {
			params.put(key, order.getStringExtra(key));
		}
		params.put("app_key", Utils.getAppKey(context));
		params.put("pay_type", pay[0]);
		params.put("bank_card", pay[1]);
		params.put("sms_code", pay[2]);
		String reply = HttpServerAgentImpl.getInstance(context).doPostHttpResp(new ArrayList(URLEncodedUtils.parse(Utils.getSignedParams(params, Utils.getPrivateKey(context)), StandardCharsets.UTF_8)), URL);
		JSONObject json = JsonUtil.toJSONObject(reply);
		PayExchangeInfo info = new PayExchangeInfo();
		info.errorCode = json == null ? "-2" : json.optString("error_code", "-2");
		info.errorMessage = json == null ? "" : json.optString("error_msg");
		return info;
	}

	@Override
	protected void onPostExecute(PayExchangeInfo info) {
		listener.onResult(info);
	}
}
