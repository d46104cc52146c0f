/*
 * Handles the reply to the unbind request. errno 0 clears the stored phone, marks the phone as
 * checked, shows a success toast and records stat 66, while errno 308 hands off to needUserName.
 * Any other reply, including a failed request or a null body, re-enables both buttons and shows a
 * toast.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.state.SecurityStatManager;
import com.qihoo.gamecenter.plugin.common.task.CancelableCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

import org.json.JSONObject;

final class UnbindPhoneCallback extends CancelableCallback {

	UnbindPhoneCallback(UnbindPhoneView view)
	{
		this.view = view;
	}

	@Override
	public final void onGotContent(int data, String msg, JSONObject ext)
	{
		if(view.navigator != null)
		{
			UnbindPhoneNavigator navigator = view.navigator;
		}
		// data is the request-level result code and ext the parsed body; both must be good before
		// errno is read.
		if(data == 0 && ext != null)
		{
			Logger.debug("UnbindPhoneView", (new StringBuilder("onReqDelAccountBind=")).append(ext.toString()).toString());
			// A missing errno defaults to -1 and so takes the generic failure branch.
			int errno = ext.optInt("errno", -1);
			if(errno == 0)
			{
				CurrentUser.setUserPhone(null);
				CurrentUser.setCheckedUserPhone(true);
				UnbindPhoneNavigator navigator = view.navigator;
				ToastUtil.show2Bottom(view.activity, OutRes.getString(OutRes.string.unbind_success_tips));
				SecurityStatManager statMgr = SecurityStatManager.getInstance(view.activity);
				statMgr.addStatParam("66", "1");
			} else
			if(errno == 308)
				UnbindPhoneView.needUserName(view);
			else
			{
				// errno 308 goes to needUserName instead; other codes re-enable both buttons and
				// ask the user to log in.
				view.unbindButton.setEnabled(true);
				view.cancelButton.setEnabled(true);
				ToastUtil.show2Bottom(view.activity, OutRes.getString(OutRes.string.pls_login_to_continue));
			}
		} else
		{
			// A failed request shows the unbind failure tip, unlike the login prompt used for
			// server-side errors.
			view.unbindButton.setEnabled(true);
			view.cancelButton.setEnabled(true);
			ToastUtil.show2Bottom(view.activity, OutRes.getString(OutRes.string.unbind_fail_tips));
		}
	}

	final UnbindPhoneView view;
}
