package com.garvotor.outsdk.pay.component;

import android.view.View;

/** The result panel's "other ways to pay": back to the pay form. */
final class OtherPayClick implements View.OnClickListener {
	final PayResponseContent content;

	OtherPayClick(PayResponseContent content) {
		this.content = content;
	}

	@Override
	public final void onClick(View v) {
		if (content.listener != null) {
			content.listener.onAction(65282, v);
		}
	}
}
