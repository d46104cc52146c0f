package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class NameEditorActionListener implements TextView.OnEditorActionListener {
	final RegisterName owner;

	NameEditorActionListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean retValue = true;
		Logger.debug("RegisterName", "actionId = " + actionId);
		// Done or IME_NULL submits through doRegister only if the active field has text. That
		// field is the security code when its row is visible, otherwise the password.
		if ((actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_NULL)
				&& owner.securityCodeLayout.getVisibility() == View.VISIBLE) {
			if (!TextUtils.isEmpty(owner.securityCodeEdit.getText().toString())) {
				RegisterName.doRegister(owner);
				Logger.debug("RegisterName","验证码登录");
			}
		} else if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_NULL) {
			if (!TextUtils.isEmpty(owner.passwordEdit.getText().toString())) {
				RegisterName.doRegister(owner);
				Logger.debug("RegisterName","密码登录");
			}
		} else {
			retValue = false;
		}
		// Done and IME_NULL are consumed even when nothing is submitted; other actions return
		// false.
		return retValue;
	}
}
