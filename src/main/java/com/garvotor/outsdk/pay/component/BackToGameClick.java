package com.garvotor.outsdk.pay.component;

import android.view.View;

/** The result panel's "back to the game": the pay centre closes. */
final class BackToGameClick implements View.OnClickListener {
	final PayResponseContent content;

	BackToGameClick(PayResponseContent content) {
		this.content = content;
	}

	@Override
	public final void onClick(View v) {
		if (content.listener != null) {
			content.listener.onAction(65281, v);
		}
	}
}
