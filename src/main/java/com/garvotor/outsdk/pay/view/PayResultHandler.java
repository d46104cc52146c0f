/*
 * Runs two steps in a fixed order for each result: it hides the soft input of center.activity,
 * then calls center.onPayResult with the same PayExchangeInfo unchanged.
 */
package com.garvotor.outsdk.pay.view;

import com.qihoo.gamecenter.sdk.plugin.utils.SdkUtils;
import com.garvotor.outsdk.pay.PayExchangeInfo;
import com.garvotor.outsdk.pay.callback.PayResultListener;

/**
 * 支付结果回调: 隐藏软键盘后交给{@link PayCenter}处理.
 */
final class PayResultHandler implements PayResultListener {
	PayResultHandler(PayCenter center) {
		this.center = center;
	}

	final PayCenter center;

	@Override
	public final void onResult(final PayExchangeInfo info) {
		SdkUtils.hideSoftInput(center.activity);
		center.onPayResult(info);
	}
}
