/*
 * Turns a click on the attached view into the container's performAction(), without looking at the
 * clicked view itself.
 */
package com.garvotor.outsdk.pay.view;

import android.view.View;

/**
 * 点击事件代理.
 * {@link APayContainer#performAction()}
 */
final class ContainerCloseClickListener implements View.OnClickListener {
	ContainerCloseClickListener(APayContainer container) {
		this.container = container;
	}

	final APayContainer container;

	@Override
	public final void onClick(View v) {
		container.performAction();
	}
}
