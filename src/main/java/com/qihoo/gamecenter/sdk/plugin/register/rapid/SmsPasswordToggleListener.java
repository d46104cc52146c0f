/*
 * Switches RegisterSMS's pwdInput between shown text (0x1|0x90, the text class with the
 * visible-password variation) and masked password (0x1|0x80) from the CustomCheckBox's checked
 * state. It then puts the cursor at the end when the text is a Spannable, and unlike the name
 * screen's toggle it leaves every clear icon alone.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;

final class SmsPasswordToggleListener implements View.OnClickListener {
	final RegisterSMS owner;

	SmsPasswordToggleListener(RegisterSMS owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		CustomCheckBox cb = (CustomCheckBox) v;
		Logger.info(RegisterSMS.TAG, "Show Password -> " + cb.isChecked());
		owner.pwdInput.setInputType(0x1
				| (cb.isChecked() ? 0x90 : 0x80));
		final CharSequence text = owner.pwdInput.getText();
		if ((text instanceof Spannable)) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
}
