package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "use another phone" page's second choice: the registration screen instead.
 */
final class AgreementSpanListener extends ClickableSpan {
	final UseOtherPhoneNumRegDialog dialog;

	AgreementSpanListener(UseOtherPhoneNumRegDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View widget) {
		dialog.startBind();
	}
}
