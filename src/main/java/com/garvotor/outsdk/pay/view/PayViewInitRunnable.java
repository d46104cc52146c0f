/*
 * Builds the success view and the submitted-order view for a PayCenter from its activity and
 * intent. Each view is full-screen with an opaque white background and is stored on the center.
 */
package com.garvotor.outsdk.pay.view;

import android.widget.FrameLayout;

final class PayViewInitRunnable implements Runnable {
	final PayCenter center;

	PayViewInitRunnable(PayCenter center) {
		this.center = center;
	}

	@Override
	public final void run() {
		// 支付成功view
		center.paySuccessView = new PaySuccessView(center.activity, center.intent);
		center.paySuccessView.setBackgroundColor(0xFFFFFFFF);
		// Both views get the same mode: 65282 when the center is in alternate mode, otherwise
		// 65281.
		center.paySuccessView.setMode(center.isAlternateMode() ? 65282 : 65281);
		center.paySuccessView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// 订单提交已完成view
		center.submitedOrderView = new SubmitedOrderView(center.activity, center.intent);
		center.submitedOrderView.setMode(center.isAlternateMode() ? 65282 : 65281);
		center.submitedOrderView.setBackgroundColor(0xFFFFFFFF);
		center.submitedOrderView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
