/*
 * Reads the user info reply to decide the next unbind step. errno 5025 leaves unbind disabled and
 * re-enables only cancel with a too-many-tries toast. Any other errno, or a failed request,
 * re-enables both buttons and shows the password error toast.
 */
package com.qihoo.gamecenter.paysdk.plugin.accountBind.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.pay.OutRes;
import com.qihoo.gamecenter.plugin.common.task.CancelableCallback;
import com.qihoo.gamecenter.plugin.common.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Chooses between needUserName and requestUnbind from the user info reply.
 */
final class UnbindUserInfoCallback extends CancelableCallback
{

	UnbindUserInfoCallback(UnbindPhoneView view)
	{
		this.view = view;
	}

	@Override
	public final void onGotContent(int data, String msg, JSONObject ext)
	{
		if(data == 0 && ext != null)
		{
			// The -1 default sends a reply without errno to the final error branch.
			int errno = ext.optInt("errno", -1);
			if(errno == 0)
			{
				// A missing or non-object "user" skips the name check and goes straight to
				// requestUnbind.
				JSONObject user = ext.optJSONObject("user");
				if(user != null)
				{
					// optString returns an empty string for an absent key, so a missing username
					// or login email counts as empty.
					String userName = user.optString("username");
					String loginEmail = user.optString("loginemail");
					// An empty name, or one starting with "360U" in any case, together with an
					// empty login email goes to needUserName; for example "360u_ab" with no email.
					if((TextUtils.isEmpty(userName) || userName.toUpperCase().startsWith("360U")) && TextUtils.isEmpty(loginEmail))
					{
						if(view.navigator != null)
						{
							UnbindPhoneNavigator navigator = view.navigator;
						}
						UnbindPhoneView.needUserName(view);
					} else
					{
						UnbindPhoneView.requestUnbind(view);
					}
				} else
				{
					UnbindPhoneView.requestUnbind(view);
				}
			} else
			if(errno == 5025)
			{
				if(view.navigator != null)
				{
					UnbindPhoneNavigator navigator = view.navigator;
				}
				// Unbind is set disabled while cancel is re-enabled.
				view.unbindButton.setEnabled(false);
				view.cancelButton.setEnabled(true);
				ToastUtil.show2Bottom(view.activity, OutRes.getString(OutRes.string.unbind_phone_input_pwd_too_times));
			} else
			{
				if(view.navigator != null)
				{
					UnbindPhoneNavigator navigator = view.navigator;
				}
				view.unbindButton.setEnabled(true);
				view.cancelButton.setEnabled(true);
				ToastUtil.show2Bottom(view.activity, OutRes.getString(OutRes.string.error_card_password));
			}
		} else
		{
			if(view.navigator != null)
			{
				UnbindPhoneNavigator navigator = view.navigator;
			}
			// A failed request or null body gets the same toast as an unknown errno.
			view.unbindButton.setEnabled(true);
			view.cancelButton.setEnabled(true);
			ToastUtil.show2Bottom(view.activity, OutRes.getString(OutRes.string.error_card_password));
		}
	}

	final UnbindPhoneView view;
}
