package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.request.RequestCallback;

import org.json.JSONObject;

final class PhoneVerifyCallback
	implements RequestCallback
{

	PhoneVerifyCallback(VerifyPhoneNumberDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onResult(int errNo, String errMsg, JSONObject data)
	{
		// Cleared first, so any failure leaves no previous number; it is set again only on errno
		// 0.
		dialog.previousPhoneNumber = "";
		if(errNo == 0 && data != null)
		{
			int err = data.optInt("errno", -1);
			if(err == 0)
			{
				dialog.previousPhoneNumber = dialog.phoneNumber;
				String smsCode = data.optString("smscode", "");
				if(!TextUtils.isEmpty(smsCode))
				{
					// A code returned by the server is stored in pendingText before startVerifyTask
					// runs.
					dialog.pendingText = smsCode;
					VerifyPhoneNumberDialog.startVerifyTask(dialog);
				} else
				{
					VerifyPhoneNumberDialog.showVerifyCodeView(dialog);
				}
			} else
			if(1106 == err)
			{
				// 1106 always shows its fixed message, even while a bind is pending.
				VerifyPhoneNumberDialog.showVerifyFailed(dialog, StringResolver.getString(StringIds.serverret_phonenum_bind_phonenum_has_used));
			} else
			if(!dialog.hasPendingBind)
			{
				// The server's errmsg wins; the generic text is used only when it is empty. With a
				// pending bind, other errors go to showVerifyCodeView.
				errMsg = data.optString("errmsg");
				if(TextUtils.isEmpty(errMsg))
					errMsg = StringResolver.getString(StringIds.verify_phone_number_wrong);
				VerifyPhoneNumberDialog.showVerifyFailed(dialog, errMsg);
			} else
			{
				VerifyPhoneNumberDialog.showVerifyCodeView(dialog);
			}
		} else
		{
			// A missing body or a nonzero errNo uses the passed errMsg, or the generic text if it
			// is empty.
			if(TextUtils.isEmpty(errMsg))
				errMsg = StringResolver.getString(StringIds.verify_phone_number_wrong);
			VerifyPhoneNumberDialog.showVerifyFailed(dialog, errMsg);
		}
	}

	final VerifyPhoneNumberDialog dialog;
}
