/*
 * Switches the RegisterName password field between shown and masked from a CustomCheckBox click.
 * The input type is always the text class 0x1 combined with 0x90 when checked or 0x80 otherwise,
 * and the cursor is then put at the end of the text.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class NamePasswordToggleListener implements View.OnClickListener {
	final RegisterName owner;

	NamePasswordToggleListener(RegisterName owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		CustomCheckBox cb = (CustomCheckBox) v;
		Logger.info("RegisterName", "Show Password -> " + cb.isChecked());
		// 0x1, 0x90 and 0x80 are the Android InputType values for the text class, the
		// visible-password variation and the password variation.
		owner.passwordEdit.setInputType(0x1
				| (cb.isChecked() ? 0x90 : 0x80));
		final CharSequence text = owner.passwordEdit.getText();
		if ((text instanceof Spannable)) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
			// The account clear icon is hidden only inside this branch, so text that is not a
			// Spannable leaves that icon as it was.
			owner.accountClearImage.setVisibility(View.GONE);
		}
	}
}
