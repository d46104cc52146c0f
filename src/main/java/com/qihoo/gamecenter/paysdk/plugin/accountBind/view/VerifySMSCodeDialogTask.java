/*
 * Sends the dialog's phone number and SMS code to the SMS verification endpoint off the UI thread
 * and handles the reply on the UI thread. Success stores the phone and hands the reply to
 * showSmsCodeProgress. A server error either shows a failure message or, when ready is set,
 * schedules delayed progress, and both paths notify listeners. An empty or unparsable reply shows
 * the timeout text.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.api.SmsRequestBuilder;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifySMSCodeDialogTask extends AsyncTask
{
	VerifySMSCodeDialogTask(VerifySMSCodeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		// smsCode and phoneNumber are read when the task runs, so they must be set before execute.
		String url = SmsRequestBuilder.buildSmsRequestUrl(dialog.activity, dialog.phoneNumber, dialog.smsCode, DeviceUtils.getDeviceId());
		return HttpServerAgentImpl.getInstance(dialog.activity).doGetHttpRespIgnoreLocal(url, false);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		String result = (String)obj;
		Logger.info("VerifySMSCodeDialog", (new StringBuilder("registerWithPhoneAndSmsCode result is")).append(result).toString());
		// The timeout text is the default message and stays in place when the reply is empty or
		// not JSON.
		String errmsg = StringResolver.getString(StringIds.error_timeout);
		if(!TextUtils.isEmpty(result))
		{
			try
			{
				JSONObject jsonObj = new JSONObject(result);
				// getInt throws when errno is missing, which falls through to the timeout message
				// without notifying listeners.
				int errno = jsonObj.getInt("errno");
				Logger.info("VerifySMSCodeDialog", (new StringBuilder("errno  is ")).append(errno).toString());
				// On success the phone is stored on CurrentUser before showSmsCodeProgress runs, and
				// listeners are not notified from this branch.
				if(errno == 0)
				{
					CurrentUser.setUserPhone(dialog.phoneNumber);
					VerifySMSCodeDialog.showSmsCodeProgress(dialog, jsonObj.toString());
					return;
				}
				// When ready is set, no message is chosen and scheduleDelayedProgress runs instead; both paths
				// then notify listeners with the raw reply.
				if(!dialog.ready)
				{
					switch(errno)
					{
					// These four codes keep the timeout text as the message.
					case 1029:
					case 1033:
					case 1041:
					case 1042:
						break;
					case 1350:
						errmsg = StringResolver.getString(StringIds.error_invaid_sms_code_server);
						break;
					case 1351:
						errmsg = StringResolver.getString(StringIds.error_invaid_sms_code_server);
						break;
					case 1353:
						errmsg = StringResolver.getString(StringIds.error_try_sms_code_too_more_server);
						break;
					default:
						// getString throws if errmsg is absent; that skips notifyListeners and
						// shows the timeout text instead.
						errmsg = jsonObj.getString("errmsg");
						break;
					}
					VerifySMSCodeDialog.showVerifyFailure(dialog, errmsg);
				} else
				{
					VerifySMSCodeDialog.scheduleDelayedProgress(dialog);
				}
				// The "result" key carries the full reply JSON, the same key
				// RegisterResultCallback reads.
				Map params = new HashMap();
				params.put("result", jsonObj.toString());
				dialog.notifyListeners(params);
				return;
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		VerifySMSCodeDialog.showVerifyFailure(dialog, errmsg);
	}

	final VerifySMSCodeDialog dialog;
}
