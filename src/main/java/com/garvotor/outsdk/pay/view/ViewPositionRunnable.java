package com.garvotor.outsdk.pay.view;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Once the tip is laid out, puts it just under its anchor (location: the anchor's left and bottom
 * in the container) and shows it.
 */
final class ViewPositionRunnable implements Runnable {
	final ContainerViewSwapRunnable swap;
	final int[] location;

	ViewPositionRunnable(ContainerViewSwapRunnable swap, int[] location) {
		this.swap = swap;
		this.location = location;
	}

	@Override
	public final void run() {
		View tip = swap.container.viewHolder.rootView;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
		lp.leftMargin = location[0];
		lp.topMargin = location[1];
		tip.setLayoutParams(lp);
		tip.setVisibility(View.VISIBLE);
	}
}
