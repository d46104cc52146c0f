package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringResources;
import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

/**
 * The "phone registered already" page's new password: the clear icon and the button's text follow
 * whether one is typed; a length out of 6 to 20 gets its tip, and the text stops at a non-ASCII
 * character.
 */
final class PasswordTextWatcher implements TextWatcher {
	final PhoneRegistedDialog dialog;
	final ImageView clearIcon;

	PasswordTextWatcher(PhoneRegistedDialog dialog, ImageView clearIcon) {
		this.dialog = dialog;
		this.clearIcon = clearIcon;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.handler.removeMessages(101);
		if (TextUtils.isEmpty(s)) {
			clearIcon.setVisibility(View.GONE);
			dialog.startButton.setText(StringResources.getString(StringIds.reg_start_game));
		} else {
			dialog.handler.sendMessage(dialog.handler.obtainMessage(101, s));
			clearIcon.setVisibility(View.VISIBLE);
			dialog.startButton.setText(StringResources.getString(StringIds.reg_setpwd_start_game));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s) || (s.length() <= 20 && s.length() >= 6)) {
			dialog.handler.removeMessages(101);
			dialog.removeTip();
		}
		if (!TextUtils.isEmpty(s)) {
			Editable truncated = RegisterUrls.truncateAtNonAscii(s);
			if (truncated != null) {
				dialog.passwordInput.setText(truncated);
				dialog.passwordInput.setSelection(truncated.length());
			}
		}
	}
}
