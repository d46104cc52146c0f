package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The find-password page's links: on the first tip (an account that isn't registered) it opens
 * registration with that name; on the second it shows how else to recover an account.
 */
final class TipSpanClickListener extends ClickableSpan {
	final FindPasswordInputDlg dlg;

	TipSpanClickListener(FindPasswordInputDlg dlg) {
		this.dlg = dlg;
	}

	@Override
	public void onClick(View widget) {
		if (widget == dlg.tipText) {
			FindPasswordInputDlg.startRegister(dlg, dlg.accountInput.getText().toString().trim());
		} else {
			dlg.callback.updateState(LoginCallback.FIND_PASSWORD_HELP, null);
		}
	}
}
