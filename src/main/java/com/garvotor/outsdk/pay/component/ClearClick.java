package com.garvotor.outsdk.pay.component;

import android.view.View;

/** The clear icon empties the code field. */
final class ClearClick implements View.OnClickListener {
	final PaySMSVerifyBox box;

	ClearClick(PaySMSVerifyBox box) {
		this.box = box;
	}

	@Override
	public final void onClick(View v) {
		box.setVerify("");
	}
}
