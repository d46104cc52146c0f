/*
 * Handles the reply to a phone verification started from the one-key login dialog. It hides the
 * progress, parses the JSON string stored under the result key, and branches on its errno. With
 * errno 1037 it moves to page 3, passing the mobile number and a temporary token. With errno 0 it
 * starts real-name registration with the mobile number and a random password. Any other errno, a
 * missing field or a parse failure sends the user to page 2 with an error message and with one-key
 * registration switched off.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.account.PhoneVerifyCallback;
import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class OneKeyLoginResultCallback implements PhoneVerifyCallback {

	final OneKeyLoginDlg dlg;

	OneKeyLoginResultCallback(OneKeyLoginDlg dlg) {
		this.dlg = dlg;
	}

	@Override
	public final void onResult(Map result) {
		dlg.progress.hide();
		// Only the two known errno branches set this, so any other code takes the same failure
		// path as an exception.
		boolean flag = false;
		try {
			String s = (String) result.get("result");
			JSONObject jsonobj = new JSONObject(s);
			int errno = jsonobj.getInt("errno");
			Logger.debug("OneKeyLoginDlg", "reg result code: " + errno);
			switch (errno) {
			case 1037: // '\u040D'
				flag = true;
				String s1 = jsonobj.getString("tmptoken");
				String s2 = jsonobj.getString("mobile");
				SdkUtils.hideSoftInput(dlg.activity);
				// the phone-registered page: a new password set by the token, or the token's sign-in
				Map loginMap = new HashMap();
				loginMap.put("mobile_phone_number", s2);
				// The temporary token is stored under the password key for the next page.
				loginMap.put("mobile_password", s1);
				Logger.debug("TRACE_ACCOUNT","上行短信一键注册手机，本机手机号以注册(LOGIN_MOBILE_REGIST_STATE):"+s2);
				dlg.callback.changeTo(3, loginMap,
						"OneKeyLoginDlg,onOneKeyLoginResult=" + errno);
				break;

			case 0: // '\0'
				flag = true;
				String s3 = jsonobj.getString("mobile");
				String s4 = jsonobj.getString("randpwd");
				Logger.debug("TRACE_ACCOUNT","上行短信一键注册手机成功(LOGIN_MOBILE_REGIST_STATE),开始实名注册:"+s3);
				OneKeyLoginDlg.startRealNameRegister(dlg, s3, s4);
				break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// A missing result key, bad JSON or an absent field ends up here and goes to the
			// failure page below.
			flag = false;
		}
		if (!flag) {
			Map showPhoneLoginDialogMap = new HashMap();
			String errorStr = StringResolver.getString(StringIds.phone_check_failed);
			showPhoneLoginDialogMap.put("show_error_msg", errorStr);
			// This flag is passed as the string false, not as a Boolean.
			showPhoneLoginDialogMap.put("show_one_key_reg", "false");
			Logger.debug("TRACE_ACCOUNT","上行短信一键注册手机失败");
			dlg.callback.changeTo(2,
					showPhoneLoginDialogMap, "OneKeyLoginDlg,onOneKeyLoginResult,其他情况");
			return;
		} else {
			return;
		}
	}
}
