package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;

import com.qihoo.gamecenter.paysdk.plugin.StringIds;
import com.qihoo.gamecenter.paysdk.plugin.StringResolver;
import com.qihoo.gamecenter.paysdk.plugin.request.RequestCallback;

import org.json.JSONObject;

final class RegWaitSmsCodeSendCallback implements RequestCallback {

	final RegWaitSmsCodeClickListener parent;

	RegWaitSmsCodeSendCallback(RegWaitSmsCodeClickListener regwaitsmscodeclicklistener) {
		super();
		this.parent = regwaitsmscodeclicklistener;
	}

	@Override
	public final void onResult(int code, String msg, JSONObject resp) {
		if (code == 0 && resp != null) {
			String errmsg;
			int errno = resp.optInt("errno", -1);
			if (errno == 0) {
				parent.dialog.restartCountdown();
			} else {
				errmsg = resp.optString("errmsg");
				if (TextUtils.isEmpty(errmsg)) {
					errmsg = StringResolver.getString(StringIds.verify_phone_number_wrong);
				}
				RegWaitSmsCodeDialog.showError(parent.dialog, errmsg);
			}
		} else {
			String str;
			str = msg;
			if (TextUtils.isEmpty(str)) {
				str = StringResolver.getString(StringIds.verify_phone_number_wrong);
			}
			RegWaitSmsCodeDialog.showError(parent.dialog, str);
		}
	}
}
