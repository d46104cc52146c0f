package com.garvotor.outsdk.pay.component;

import android.view.View;

/** The send button asks for an SMS code. */
final class SendCodeClick implements View.OnClickListener {
	final PaySMSVerifyBox box;

	SendCodeClick(PaySMSVerifyBox box) {
		this.box = box;
	}

	@Override
	public final void onClick(View v) {
		box.requestCode(v.getContext());
	}
}
