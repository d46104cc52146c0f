/*
 * Lines a hint up against a given top margin. run sets the container's top padding to topMargin
 * minus the hint's measured height, applies 16dp side padding and then shows the hint. Before
 * layout getHeight returns 0, and then the padding equals topMargin.
 */
package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;

final class NameTipPaddingRunnable implements Runnable {
	final RegisterName owner;
	final int topMargin;
	final TextView hintView;
	final FrameLayout container;

	NameTipPaddingRunnable(RegisterName owner, int topMargin,
			TextView hintView, FrameLayout container) {
		this.owner = owner;
		this.topMargin = topMargin;
		this.hintView = hintView;
		this.container = container;
	}

	@Override
	public final void run() {
		int topPadding = topMargin - hintView.getHeight();
		// The padding is clamped at 0. For example, topMargin 40 with a 60px hint gives -20, which
		// becomes 0 instead of a negative padding.
		if (topPadding < 0) {
			topPadding = 0;
		}
		container.setPadding(SdkUtils.dipToPx(owner.activity, 16.0F), topPadding,
				SdkUtils.dipToPx(owner.activity, 16.0F), 0);
		hintView.setVisibility(View.VISIBLE);
	}
}
