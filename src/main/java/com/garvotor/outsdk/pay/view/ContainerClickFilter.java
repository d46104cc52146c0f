/*
 * Routes action code 65291 to APayContainer.onClick with the view that fired it, and ignores all
 * other codes and any arguments.
 */
package com.garvotor.outsdk.pay.view;

import android.view.View;

import com.garvotor.outsdk.pay.listener.PayActionListener;

// 监听点击事件
final class ContainerClickFilter implements PayActionListener {
	// 数据：APayContainer
	final APayContainer container;

	ContainerClickFilter(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onAction(final int what, final View action, final Object... args) {
		switch (what) {
		case 65291:
			container.onClick(action);
			break;
		}
	}
}
