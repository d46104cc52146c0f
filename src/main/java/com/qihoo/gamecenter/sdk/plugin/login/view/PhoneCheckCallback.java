package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The reply to the SMS code asked for the number typed on the "use another phone" page: sent, the
 * page waiting for the code follows; refused, the page shows why.
 */
final class PhoneCheckCallback implements CodeCallback {
	final UseOtherPhoneNumRegDialog dialog;

	PhoneCheckCallback(UseOtherPhoneNumRegDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCode(String json) {
		dialog.manualLoginProgress.hide();
		JSONObject reply = null;
		try {
			reply = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((reply == null) || (reply.optInt("errno", -1) != 0)) {
			String message = reply == null ? "" : RegWaitSmsCodeDialog.getErrorMessage(reply.optInt("errno", -1), reply.optString("errmsg"));
			dialog.showTip(TextUtils.isEmpty(message) ? StringResources.getString(StringIds.io_exception) : message);
			return;
		}
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("phone_number", dialog.phoneEdit.getText().toString());
		dialog.callback.updateState(LoginCallback.REG_WAIT_SMS_CODE, extras);
	}
}
