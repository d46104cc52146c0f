package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

/**
 * The name field: a length outside 2 to 100 is told (MessageHandler, message 100) and the clear
 * button shows while there is text; text from the first non-ASCII character on is cut.
 */
final class NameTextWatcher implements TextWatcher {
	final RegisterName owner;

	NameTextWatcher(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.handler.removeMessages(100);
		if (!TextUtils.isEmpty(s)) {
			Message msg = owner.handler.obtainMessage(100, s);
			owner.handler.sendMessage(msg);
			owner.nameClearButton.setVisibility(0);
		} else
			owner.nameClearButton.setVisibility(8);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s) || ((s.length() <= 100) && (s.length() >= 2))) {
			owner.handler.removeMessages(100);
			owner.hideTips();
		}
		if (!TextUtils.isEmpty(s)) {
			Editable filtered = RegisterUrls.truncateAtNonAscii(s);
			if (filtered != null) {
				owner.nameInput.setText(filtered);
				owner.nameInput.setSelection(filtered.length());
			}
		}
	}
}
