package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * The find-password page's account field: its clear icon shows while it holds text; a change drops
 * the tip and the offer to register that an unknown account brought.
 */
final class AccountTextWatcher implements TextWatcher {
	final FindPasswordInputDlg dlg;
	final ImageView clearIcon;

	AccountTextWatcher(FindPasswordInputDlg dlg, ImageView clearIcon) {
		this.dlg = dlg;
		this.clearIcon = clearIcon;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		clearIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		dlg.hideTip();
		FindPasswordInputDlg.updateTip(dlg, false);
	}
}
