/*
 * Watches the new-password field of the SMS reset screen. Non-empty text hides the error tip and
 * is replaced by truncateAtNonAscii's result when that is not null. The icon view is shown only
 * while the field has text, and empty text leaves the error tip as it is.
 */
package com.qihoo.gamecenter.paysdk.plugin.login.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.plugin.register.account.RegisterUrls;

final class ResetPwdTextWatcher implements TextWatcher {
	
	final ResetPwdWithSmsCode code;
	
	final ImageView view;

	ResetPwdTextWatcher(ResetPwdWithSmsCode resetpwdwithsmscode, ImageView imageview) {
		this.code = resetpwdwithsmscode;
		this.view = imageview;
	}

	public final void afterTextChanged(Editable editable) {
		if(!TextUtils.isEmpty(editable))
		{
			code.hideErrorTip();
			Editable editable1 = RegisterUrls.truncateAtNonAscii(editable);
			if(editable1 != null)
			{
				code.newPwdEditText.setText(editable1);
				// setText triggers this watcher again, and the cursor is placed at the end of the
				// replaced text.
				code.newPwdEditText.setSelection(editable1.length());
			}
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if(!TextUtils.isEmpty(s))
			view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.GONE);
	}
}
