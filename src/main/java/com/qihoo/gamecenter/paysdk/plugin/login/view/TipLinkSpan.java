package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The link in the find-password page's first tip, shown when the account is not registered: it
 * opens registration with that name.
 */
final class TipLinkSpan extends ClickableSpan {
	final FindPasswordInputDlg dialog;

	TipLinkSpan(FindPasswordInputDlg dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View widget) {
		if (widget == dialog.tipTextView)
			FindPasswordInputDlg.startRegisterActivity(dialog, dialog.accountInput.getText().toString().trim());
	}
}
