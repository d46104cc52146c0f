/*
 * Forwards any click on the view it is attached to into the container's cancel(), ignoring which
 * view was clicked.
 */
package com.garvotor.outsdk.pay.view;

import android.view.View;

/**
 * 点击事件代理.
 */
final class ContainerCancelClickListener implements View.OnClickListener {
	ContainerCancelClickListener(APayContainer container) {
		this.container = container;
	}

	final APayContainer container;

	@Override
	public final void onClick(View v) {
		container.cancel();
	}
}
