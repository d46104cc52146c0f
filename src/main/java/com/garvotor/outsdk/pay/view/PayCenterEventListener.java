/*
 * Maps action codes to PayCenter calls: 65281 finishes, 65292 pays and 65293 shows a message.
 * Other codes are ignored.
 */
package com.garvotor.outsdk.pay.view;

import android.view.View;

import com.garvotor.outsdk.pay.listener.PayActionListener;

/**
 * 接收{@link PayActionListener} 对PayCenter的事件回调
 */
final class PayCenterEventListener implements PayActionListener {
	final PayCenter center;

	PayCenterEventListener(PayCenter center) {
		this.center = center;
	}

	@Override
	public final void onAction(int what, final View action, final Object... args) {
		switch (what) {
		case 65281:
			center.onFinish();
			break;
		case 65292:
			// Codes 65292 and 65293 need at least two String args. Fewer args throw
			// ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
			center.pay((String) args[0], (String) args[1]);
			break;
		case 65293:
			center.showMessage((String) args[0], (String) args[1]);
			break;
		default:
			break;
		}
	}
}
