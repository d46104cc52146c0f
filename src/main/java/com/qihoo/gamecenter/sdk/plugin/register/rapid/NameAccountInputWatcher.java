package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * The account field's watcher: an address with @ registers as e-mail; the length check is queued
 * for the handler (what 100), and the clear icon shows for non-empty text.
 */
final class NameAccountInputWatcher implements TextWatcher {
	final RegisterName owner;

	NameAccountInputWatcher(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		owner.isEmailAccount = (s != null) && (s.toString().indexOf('@') >= 0);
		if (TextUtils.isEmpty(s) || ((s.length() >= 2) && (s.length() <= 100))) {
			owner.handler.removeMessages(100);
			owner.hideTip();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.handler.removeMessages(100);
		if (!TextUtils.isEmpty(s)) {
			Message msg = owner.handler.obtainMessage(100, s);
			owner.handler.sendMessageDelayed(msg, 1000L);
			owner.accountClearImage.setVisibility(View.VISIBLE);
		} else {
			owner.accountClearImage.setVisibility(View.GONE);
		}
	}
}
