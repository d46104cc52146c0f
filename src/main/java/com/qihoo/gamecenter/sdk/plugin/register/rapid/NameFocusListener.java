package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.utils.IntentUtils;

final class NameFocusListener implements View.OnFocusChangeListener {
	final RegisterName owner;

	NameFocusListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// On gaining focus, the current account and the intent's passport key go to
		// checkAccountOnline. switchClearImage gets true, the reverse of the account field's listener.
		if (hasFocus) {
			String account = String.valueOf(owner.accountEdit.getText());
			RegisterName.checkAccountOnline(owner, account,
					IntentUtils.getPassportKey(owner.activity.getIntent()));
			RegisterName.switchClearImage(owner, true);
			if (TextUtils.isEmpty(owner.passwordEdit.getText().toString()))
				owner.passwordClearImage.setVisibility(View.GONE);
		} else {
			RegisterName.hideClearImages(owner);
		}
	}
}
