/*
 * Switches the RegisterSMS password field between visible and masked text, going by the checkbox's
 * state as it reads after the click.
 */
package com.qihoo.gamecenter.paysdk.plugin.register.rapid;

import android.text.InputType;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;

/**
 * The show-password box of the RegisterSMS page: checked shows the password, unchecked masks it.
 */
final class ShowPasswordClickListener implements View.OnClickListener {
	final RegisterSMS owner;

	ShowPasswordClickListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view must be a CustomCheckBox; the class stays TYPE_CLASS_TEXT, so only the
		// variation flag changes.
		owner.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (((CustomCheckBox) v).isChecked()
				? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
		// The cursor is put back at the end of the text once the input type has been replaced.
		owner.passwordInput.setSelection(owner.passwordInput.getText().length());
	}
}
