package com.qihoo.gamecenter.paysdk.plugin.accountBind;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.accountBind.api.SmsRequestBuilder;
import com.qihoo.gamecenter.paysdk.plugin.request.PhoneVerifier;
import com.qihoo.gamecenter.paysdk.plugin.request.RequestCallback;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Binds this phone's own number: an SMS code is sent to it and read from the SMS that comes, then
 * the account is bound with it. The request's callback gets the reply of the bind, or that of the
 * SMS request when no code came.
 */
public final class BindTask implements RequestCallback {
	final BindRequest request;
	final String phone;

	public BindTask(BindRequest request) {
		this.request = request;
		this.phone = SdkUtils.getLocalPhoneNumber(request.context);
	}

	public void start() {
		new PhoneVerifier(request.context).verify(phone, true, false, this);
	}

	@Override
	public void onResult(int errNo, String errMsg, JSONObject data) {
		String code = data == null ? "" : data.optString("smscode", "");
		if (errNo != 0 || data.optInt("errno", -1) != 0 || TextUtils.isEmpty(code)) {
			notify(data == null ? null : data.toString());
			return;
		}
		final String url = SmsRequestBuilder.buildSmsRequestUrl(request.context, phone, code, DeviceUtils.getDeviceId());
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] params) {
				return HttpServerAgentImpl.getInstance(request.context).doGetHttpRespIgnoreLocal(url, false);
			}

			@Override
			protected void onPostExecute(Object result) {
				BindTask.this.notify((String) result);
			}
		}.execute();
	}

	final void notify(String result) {
		Map params = new HashMap();
		params.put("result", result);
		params.put("bind_type", "0");
		request.callback.onResult(params);
	}
}
