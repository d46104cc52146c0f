/*
 * Passes only action code 65291 on to the container's onClick with the acting view; every other
 * code is dropped, and so are the args.
 */
package com.garvotor.outsdk.pay.view;

import android.view.View;

import com.garvotor.outsdk.pay.listener.PayActionListener;

// 收到点击事件则交给APayContainer处理
final class ContainerClickDispatcher implements PayActionListener {
	// 数据：APayContainer
	final APayContainer container;

	ContainerClickDispatcher(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onAction(int what, View action, Object... args) {
		switch (what) {
		case 65291:
			container.onClick(action);
			break;
		}
	}
}
