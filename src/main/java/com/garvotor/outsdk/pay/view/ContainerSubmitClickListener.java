/*
 * Delegates a click on the attached view to the container's submit(), passing nothing about the
 * clicked view.
 */
package com.garvotor.outsdk.pay.view;

import android.view.View;

/**
 * 点击事件代理.
 */
final class ContainerSubmitClickListener implements View.OnClickListener {
	ContainerSubmitClickListener(APayContainer container) {
		this.container = container;
	}

	final APayContainer container;

	@Override
	public final void onClick(View v) {
		container.submit();
	}
}
