package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.InputType;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;

/**
 * The show-password box of the RegisterName page: checked shows the password, unchecked masks it.
 */
final class ShowPwdListener implements View.OnClickListener {
	final RegisterName owner;

	ShowPwdListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | (((CustomCheckBox) v).isChecked()
				? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		owner.pwdInput.setSelection(owner.pwdInput.getText().length());
	}
}
