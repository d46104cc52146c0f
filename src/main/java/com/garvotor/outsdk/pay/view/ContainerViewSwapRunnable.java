/*
 * Sets the holder's tip text, moves its root view into the container's root layout while hidden,
 * and posts a ViewPositionRunnable that carries the anchor's coordinates, so positioning runs
 * after layout.
 */
package com.garvotor.outsdk.pay.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 把提示视图挂到容器上, 等其布局完成后再按锚点视图的位置处理.
 */
final class ContainerViewSwapRunnable implements Runnable {
	final APayContainer container;
	final View view;
	final String text;

	ContainerViewSwapRunnable(APayContainer container, View view, String text) {
		this.container = container;
		this.view = view;
		this.text = text;
	}

	@Override
	public final void run() {
		final int[] location = new int[2];
		container.locate(view, location);
		final PayViewHolder holder = container.viewHolder;
		final String txt = text;
		final ViewGroup group = container.rootLayout;
		holder.textView.setText(txt);
		final ViewParent parent = holder.rootView.getParent();
		// A view can have only one parent, so it is detached from any earlier one before addView.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(holder.rootView);
		}
		group.addView(holder.rootView);
		// INVISIBLE, unlike GONE, still lets the view be measured and laid out before the posted
		// task runs.
		holder.rootView.setVisibility(View.INVISIBLE);
		holder.rootView.post(new ViewPositionRunnable(this, location));
	}
}
