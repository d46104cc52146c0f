/*
 * Handles the reply to setting a username during unbind. Success codes save the name and session
 * cookies from the UnbindRequestState to CurrentUser and continue with requestUnbind. Each known
 * error code maps to its own toast and unknown codes get a generic one. After any failure, both
 * buttons are re-enabled.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import com.qihoo.gamecenter.paysdk.plugin.login.UnbindRequestState;
import com.qihoo.gamecenter.plugin.common.account.CurrentUser;
import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.task.CancelableCallback;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

import org.json.JSONObject;

final class UnbindUserNameCallback extends CancelableCallback
{

	/**
	 * callback supplies the username that was submitted and the session whose cookies are saved on
	 * success.
	 */
	UnbindUserNameCallback(UnbindPhoneView view, UnbindRequestState callback)
	{
		this.view = view;
		this.callback = callback;
	}

	@Override
	public final void onGotContent(int data, String msg, JSONObject ext)
	{
		if(data == 0 && ext != null)
		{
			// A missing errno reads as -1 and takes the default toast.
			int errno = ext.optInt("errno", -1);
			switch(errno)
			{
			default:
				ToastUtil.show2Bottom(view.mContext, OutRes.getString(OutRes.string.name_set_error));
				break;
			case 200:
				ToastUtil.show2Bottom(view.mContext, OutRes.getString(OutRes.string.reg_name_only_digit));
				break;
			case 219:
				ToastUtil.show2Bottom(view.mContext, OutRes.getString(OutRes.string.pay_login_not_exist));
				break;
			// 0 and 519 both count as success: the name and session cookies are stored before
			// requestUnbind.
			case 0:
			case 519:
				CurrentUser.setUserName(callback.getUserName());
				CurrentUser.saveCookies(callback.getSession().getCookies());
				UnbindPhoneView.requestUnbind(view);
				break;
			case 5006:
				ToastUtil.show2Bottom(view.mContext, OutRes.getString(OutRes.string.pay_login_name_can_not_be_empty));
				break;
			case 5016:
				ToastUtil.show2Bottom(view.mContext, OutRes.getString(OutRes.string.pay_login_expiry));
				break;
			case 5018:
				ToastUtil.show2Bottom(view.mContext, OutRes.getString(OutRes.string.suggest_name_none_tips));
				break;
			case 5020:
				// The too-short and too-long messages are format strings filled with the limits 2
				// and 14.
				ToastUtil.show2Bottom(view.mContext, String.format(OutRes.getString(OutRes.string.reg_name_too_short), new Object[] {
					Integer.valueOf(2)
				}));
				break;
			case 5021:
				ToastUtil.show2Bottom(view.mContext, String.format(OutRes.getString(OutRes.string.reg_name_too_long), new Object[] {
					Integer.valueOf(14)
				}));
				break;
			case 5022:
				ToastUtil.show2Bottom(view.mContext, OutRes.getString(OutRes.string.reg_name_with_special));
				break;
			case 5023:
				ToastUtil.show2Bottom(view.mContext, OutRes.getString(OutRes.string.reg_name_start_360U));
				break;
			}
			// On success the buttons are left untouched while requestUnbind runs.
			if(errno != 0 && errno != 519)
			{
				view.unbindButton.setEnabled(true);
				view.cancelButton.setEnabled(true);
			}
		} else
		{
			// A failed request or null body shows no toast and only re-enables the buttons.
			view.unbindButton.setEnabled(true);
			view.cancelButton.setEnabled(true);
		}
	}

	final UnbindPhoneView view;
	final UnbindRequestState callback;
}
