package com.garvotor.outsdk.pay.callback;

import com.garvotor.outsdk.pay.PayExchangeInfo;

/** Gets the end of an order sent to the pay server. */
public interface PayResultListener {
	void onResult(PayExchangeInfo info);
}
