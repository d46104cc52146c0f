/*
 * Watches the new-password field. It shows the companion image while the field has text and hides
 * it when empty. After each non-empty change it clears the tip and, when truncateAtNonAscii
 * returns a replacement, writes that back into the field.
 */
package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

/**
 * 重置密码，短信快速验证通过 输入新密码界面 TextWatcher。
 */

final class ResetPwdWithSmsCodeTextWatcher implements TextWatcher {

	final ResetPwdWithSmsCode dialog;
	final ImageView view;

	ResetPwdWithSmsCodeTextWatcher(ResetPwdWithSmsCode dialog, ImageView view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			dialog.hideTip();
			Editable newEditable = RegisterUrls.truncateAtNonAscii(s);
			if (newEditable != null) {
				// setText fires this watcher again with the replacement. Setting the selection to
				// its length keeps the cursor at the end instead of the start.
				dialog.newPwdInput.setText(newEditable);
				dialog.newPwdInput.setSelection(newEditable.length());
			}
		}
	}

}
