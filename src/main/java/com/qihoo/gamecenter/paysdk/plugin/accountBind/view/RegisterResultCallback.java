/*
 * Handles the bind result map: it reads the JSON string under "result" and branches on its errno.
 * On errno 0 it shows progress, schedules RegisterSuccessRunnable one second later and stores the
 * phone on CurrentUser. Every other errno returns the dialog to the bind prompt with a matching
 * error text and passes the map on to the dialog's listeners.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.accountBind.AccountBindListener;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;

import java.util.Map;

import org.json.JSONObject;

final class RegisterResultCallback
	implements AccountBindListener
{

	RegisterResultCallback(VerifyPhoneNumberDialog dialog, long time)
	{
		this.dialog = dialog;
		startTime = time;
	}

	@Override
	public final void onResult(Map params)
	{
		int errNo = -1;
		long endTime = System.currentTimeMillis();
		// Integer division truncates, so 2500 ms elapsed logs as 2.
		Logger.info("VerifyPhoneNumberDialog", (new StringBuilder("the used time: ")).append((endTime - startTime) / 1000L).toString());
		try
		{
			String result = (String)params.get("result");
			JSONObject jsonObject = new JSONObject(result);
			errNo = jsonObject.getInt("errno");
			Logger.info("VerifyPhoneNumberDialog", (new StringBuilder("reg result code: ")).append(Integer.toString(errNo)).toString());
			if(errNo == 0)
			{
				dialog.progress.show(StringResolver.getString(StringIds.verify_sms_code_progress));
				// Here params goes to the delayed runnable; notifyListeners is not called on this
				// branch.
				dialog.progress.postDelayed(new RegisterSuccessRunnable(this, params), 1000L);
				CurrentUser.setUserPhone(dialog.phoneNumber);
			} else
			{
				// 9997, 1108 and 1040 each pick their own message, and any other nonzero errno
				// gets the generic tip.
				if(errNo == 9997)
				{
					dialog.showBindPrompt();
					dialog.progress.hide();
					dialog.showError(StringResolver.getString(StringIds.verify_phone_number_request_timeout));
				} else
				if(errNo == 1108)
				{
					dialog.showBindPrompt();
					dialog.progress.hide();
					dialog.showError(StringResolver.getString(StringIds.verify_phone_number_phone_has_bind));
				} else
				if(errNo == 1040)
				{
					dialog.showBindPrompt();
					dialog.progress.hide();
					dialog.showError(StringResolver.getString(StringIds.verify_phone_number_account_has_bind));
				} else
				{
					dialog.showBindPrompt();
					dialog.progress.hide();
					dialog.showError(StringResolver.getString(StringIds.verify_phone_number_other_tip));
				}
				dialog.notifyListeners(params);
			}
		}
		catch(Exception e)
		{
			// Any failure to read or parse the reply ends here: progress is hidden and listeners
			// get the params, but no error text is shown.
			e.printStackTrace();
			dialog.progress.hide();
			dialog.notifyListeners(params);
		}
	}

	final VerifyPhoneNumberDialog dialog;
	final long startTime;
}
