/*
 * Handles the reply to an SMS code resend started by the registration dialog's click listener.
 * errno 0 restarts the dialog's countdown. Any other errno shows the server's errmsg, or the
 * wrong-number text if errmsg is empty; that same text is shown when the reply is not valid JSON.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.sdk.plugin.account.CodeCallback;

import org.json.JSONObject;

final class RegWaitSmsCodeSendCallback implements CodeCallback {

	final RegWaitSmsCodeClickListener parent;

	RegWaitSmsCodeSendCallback(RegWaitSmsCodeClickListener regwaitsmscodeclicklistener) {
		super();
		this.parent = regwaitsmscodeclicklistener;
	}

	@Override
	public final void onCode(String json) {
		// the code request's reply; none when it failed
		JSONObject resp = null;
		try {
			resp = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resp != null) {
			String errmsg;
			// A missing errno is read as -1 and so counts as a failure.
			int errno = resp.optInt("errno", -1);
			if (errno == 0) {
				parent.dialog.restartCountdown();
			} else {
				errmsg = resp.optString("errmsg");
				if (TextUtils.isEmpty(errmsg)) {
					errmsg = StringResolver.getString(StringIds.verify_phone_number_wrong);
				}
				RegWaitSmsCodeDialog.showErrorTip(parent.dialog, errmsg);
			}
		} else {
			RegWaitSmsCodeDialog.showErrorTip(parent.dialog, StringResolver.getString(StringIds.verify_phone_number_wrong));
		}
	}
}
