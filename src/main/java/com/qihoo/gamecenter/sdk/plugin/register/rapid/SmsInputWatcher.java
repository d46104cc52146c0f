/*
 * Watches RegisterSMS's password text in the same way as the name screen's watcher, but shows or
 * hides the clear icon passed in as view. Each edit replaces the pending message 101 that
 * SmsMessageHandler turns into a length tip. afterTextChanged then cancels that message for
 * acceptable lengths and rewrites pwdInput when truncateAtNonAscii returns a shortened copy.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

final class SmsInputWatcher implements TextWatcher {
	final RegisterSMS owner;
	final ImageView view;

	SmsInputWatcher(RegisterSMS owner, ImageView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Unlike the name watcher, 20 characters counts as acceptable here. This matches
		// SmsMessageHandler, which shows a tip only above 20 or below 6.
		if ((TextUtils.isEmpty(s)) || ((s.length() <= 20) && (s.length() >= 6))) {
			owner.handler.removeMessages(101);
			owner.hideTip();
		}

		if (!TextUtils.isEmpty(s)) {
			Editable retv = RegisterUrls.truncateAtNonAscii(s);
			if (retv != null) {
				owner.pwdInput.setText(retv);
				owner.pwdInput.setSelection(retv.length());
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Removing first leaves at most one pending length check, so a quick run of edits is
		// judged only on the latest text.
		owner.handler.removeMessages(101);
		if (!TextUtils.isEmpty(s)) {
			Message msg = owner.handler.obtainMessage(101, s);
			owner.handler.sendMessage(msg);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
}
