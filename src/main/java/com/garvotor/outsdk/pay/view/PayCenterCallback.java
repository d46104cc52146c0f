/*
 * Implements PayStateListener while holding its PayCenter; the class declares no methods of its
 * own.
 */
package com.garvotor.outsdk.pay.view;

import com.garvotor.outsdk.pay.peifu.PayStateListener;

final class PayCenterCallback implements PayStateListener {
	final PayCenter center;

	PayCenterCallback(PayCenter center) {
		this.center = center;
	}
}
