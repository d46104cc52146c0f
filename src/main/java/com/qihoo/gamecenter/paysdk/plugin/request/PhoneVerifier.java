package com.qihoo.gamecenter.paysdk.plugin.request;

import android.content.Context;

import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;
import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;
import com.qihoo.gamecenter.sdk.plugin.account.SmsCodeFetcher;

import org.json.JSONObject;

/**
 * Sends an SMS code to a phone through the SDK's SmsCodeFetcher; with readSms (this phone's own
 * number) the code is read from the SMS that comes and put in the reply as "smscode".
 */
public final class PhoneVerifier {
	final Context context;

	public PhoneVerifier(Context context) {
		this.context = context;
	}

	public void verify(String phone, boolean readSms, boolean condition, final RequestCallback callback) {
		new SmsCodeFetcher(context, Utils.getAppKey(context)).fetch(phone, readSms, condition, new CodeCallback() {
			@Override
			public void onCode(String result) {
				JSONObject json = JsonUtil.toJSONObject(result);
				callback.onResult(json == null ? -1 : 0, null, json);
			}
		});
	}
}
