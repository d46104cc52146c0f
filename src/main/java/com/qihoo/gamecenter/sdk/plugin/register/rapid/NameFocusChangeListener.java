package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class NameFocusChangeListener implements View.OnFocusChangeListener {
	final RegisterName owner;

	NameFocusChangeListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// On gaining focus it shows the keyboard, hides the tip when the account is empty and
		// calls switchClearImage with false. Losing focus calls hideClearImages.
		if (hasFocus) {
			owner.activity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			SdkUtils.showSoftInput(owner.activity, owner.accountEdit);
			Editable et = owner.accountEdit.getText();
			if (TextUtils.isEmpty(String.valueOf(et))) {
				owner.hideTip();
			}
			RegisterName.switchClearImage(owner, false);
			// The clear image stays hidden while the account field is empty.
			if (TextUtils.isEmpty(owner.accountEdit.getText().toString()))
				owner.accountClearImage.setVisibility(View.GONE);
		} else {
			RegisterName.hideClearImages(owner);
		}
	}
}
