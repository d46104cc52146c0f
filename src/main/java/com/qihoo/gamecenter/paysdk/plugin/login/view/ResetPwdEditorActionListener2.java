/*
 * Submits the reset form from the keyboard when the action is Done (6) or the plain enter action
 * (0) and the new-password field is non-empty.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class ResetPwdEditorActionListener2 implements
		TextView.OnEditorActionListener {
	final ResetPwdWithoutSmsCode dialog;

	ResetPwdEditorActionListener2(ResetPwdWithoutSmsCode dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onEditorAction(TextView paramTextView, int paramInt,
                                  KeyEvent paramKeyEvent) {
		if (((paramInt == 6) || (paramInt == 0))
				&& (!TextUtils.isEmpty(this.dialog.newPwdInput
						.getText().toString())))
			ResetPwdWithoutSmsCode.submit(dialog);
		// Returning false leaves the action unconsumed, so default handling still runs.
		return false;
	}
}
