/*
 * Handles editor actions on the SMS code field: only the Done action is consumed, and it hides the
 * soft keyboard through the box's context.
 */
package com.garvotor.outsdk.pay.component;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

/** The keyboard's Done on the code field closes the keyboard. */
final class VerifyEditorActionListener implements TextView.OnEditorActionListener {
	final PaySMSVerifyBox box;

	VerifyEditorActionListener(PaySMSVerifyBox box) {
		this.box = box;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other actions return false, so the field's default handling still runs.
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		SdkUtils.hideSoftInput(box.getContext());
		return true;
	}
}
