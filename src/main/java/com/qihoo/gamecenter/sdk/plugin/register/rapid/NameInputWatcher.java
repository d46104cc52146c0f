/*
 * Reacts to edits of the password text on the RegisterName screen. Each change replaces any
 * pending message 101 on owner.handler with one carrying the new text, and it shows or hides the
 * password clear icon. afterTextChanged then withdraws that message for acceptable lengths and
 * rewrites the field when truncateAtNonAscii returns a shortened copy.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

final class NameInputWatcher implements TextWatcher {
	final RegisterName owner;

	NameInputWatcher(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// onTextChanged has just posted message 101 for this same edit, so removing it here
		// cancels the length tip for an empty value or one of 6 to 19 characters. At exactly 20
		// characters the message stays queued.
		if ((TextUtils.isEmpty(s)) || ((s.length() < 20) && (s.length() >= 6))) {
			owner.handler.removeMessages(101);
			owner.hideTip();
		}

		if (!TextUtils.isEmpty(s)) {
			Editable retv = RegisterUrls.truncateAtNonAscii(s);
			// A null return leaves the text untouched, and setSelection puts the cursor after the
			// last kept character.
			if (retv != null) {
				owner.passwordEdit.setText(retv);
				owner.passwordEdit.setSelection(retv.length());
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
		owner.handler.removeMessages(101);
		if (!TextUtils.isEmpty(s)) {
			Message msg = owner.handler.obtainMessage(101, s);
			owner.handler.sendMessage(msg);
			owner.passwordClearImage.setVisibility(View.VISIBLE);
		} else {
			owner.passwordClearImage.setVisibility(View.GONE);
		}
	}
}
