/*
 * Sets the layout's top padding to topOffset minus tipView's current height, applies 30dp side
 * padding and then shows the tip. There is no clamping, so a tip taller than topOffset gives a
 * negative top padding, for example 40 - 60 = -20.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class SmsTipPaddingRunnable implements Runnable {
	final RegisterSMS owner;
	final FrameLayout layout;
	final int topOffset;
	final TextView tipView;

	SmsTipPaddingRunnable(RegisterSMS owner,
			FrameLayout layout, int topOffset, TextView tipView) {
		this.owner = owner;
		this.layout = layout;
		this.topOffset = topOffset;
		this.tipView = tipView;
	}

	@Override
	public final void run() {
		this.layout.setPadding(SdkUtils.dipToPx(this.owner.activity, 30.0F),
				this.topOffset - this.tipView.getHeight(),
				SdkUtils.dipToPx(this.owner.activity, 30.0F), 0);
		this.tipView.setVisibility(View.VISIBLE);
	}
}
