/*
 * Sends the phone number and the code held in pendingText to the SMS verification endpoint on a
 * background thread. On the UI thread it then reads the reply's errno and either completes the
 * bind through onPhoneBound or falls back to the code entry view.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.accountBind.api.SmsRequestBuilder;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.http.HttpServerAgentImpl;
import com.qihoo.gamecenter.sdk.plugin.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneVerifyTask extends AsyncTask
{
	PhoneVerifyTask(VerifyPhoneNumberDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		// The URL is built from dialog fields read when the task runs, so phoneNumber and
		// pendingText must be set before execute.
		String url = SmsRequestBuilder.buildSmsRequestUrl(dialog.activity, dialog.phoneNumber, dialog.pendingText, DeviceUtils.getDeviceId());
		return HttpServerAgentImpl.getInstance(dialog.activity).doGetHttpRespIgnoreLocal(url, false);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		// onPostExecute treats whatever doInBackground returned as the response body string.
		String result = (String)obj;
		Logger.info("VerifyPhoneNumberDialog", (new StringBuilder("verifySMSCode is")).append(result).toString());
		// Only errno 0 passes the raw reply to onPhoneBound; an empty reply, bad JSON, a missing
		// errno or any nonzero errno all end in showVerifyCodeView.
		if(!TextUtils.isEmpty(result))
			try
			{
				JSONObject object = new JSONObject(result);
				int errNo = object.getInt("errno");
				Logger.info("VerifyPhoneNumberDialog", (new StringBuilder("err  is ")).append(errNo).toString());
				if(errNo == 0)
					VerifyPhoneNumberDialog.onPhoneBound(dialog, result);
				else
					VerifyPhoneNumberDialog.showVerifyCodeView(dialog);
			}
			catch(JSONException e)
			{
				// Only the exception message is logged here; the raw reply was already logged
				// above.
				Logger.error("VerifyPhoneNumberDialog", e.getLocalizedMessage());
				VerifyPhoneNumberDialog.showVerifyCodeView(dialog);
			}
		else
			VerifyPhoneNumberDialog.showVerifyCodeView(dialog);
	}

	final VerifyPhoneNumberDialog dialog;
}
