/*
 * Watches ResetPwdWithoutSmsCode's new-password field: the clear button shows while it has text,
 * and each non-empty edit drops the error tip and writes back any replacement from
 * RegisterUrls.truncateAtNonAscii.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

final class ResetPwdInputWatcher implements TextWatcher {
	final ResetPwdWithoutSmsCode dialog;
	final ImageView clearButton;

	ResetPwdInputWatcher(ResetPwdWithoutSmsCode dialog, ImageView clearButton) {
		this.dialog = dialog;
		this.clearButton = clearButton;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// An emptied field keeps its current error tip and skips the truncation check.
		if (TextUtils.isEmpty(editable)) {
			return;
		}

		this.dialog.removeErrorTip();
		Editable e = RegisterUrls.truncateAtNonAscii(editable);
		if (e != null) {
			// setText fires this watcher again with the replaced text, and setText resets the
			// cursor, so it is moved back to the end.
			this.dialog.newPwdInput.setText(e);
			this.dialog.newPwdInput.setSelection(e.length());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,
								  int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		if (!TextUtils.isEmpty(charSequence)) {
			this.clearButton.setVisibility(View.VISIBLE);
		} else {
			this.clearButton.setVisibility(View.GONE);
		}
    }
}
