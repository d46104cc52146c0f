package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a page's tip once it has been laid out over the row that its layout rules name.
 */
public final class TipShowRunnable implements Runnable {
	final TextView tip;

	public TipShowRunnable(TextView tip) {
		this.tip = tip;
	}

	@Override
	public final void run() {
		tip.setVisibility(View.VISIBLE);
	}
}
