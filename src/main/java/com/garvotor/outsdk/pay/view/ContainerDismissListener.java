/*
 * When the dialog is dismissed, resets the container's verify field to empty text.
 */
package com.garvotor.outsdk.pay.view;

import android.content.DialogInterface;

/**
 * 窗口消失事件代理: 清空验证信息.
 */
final class ContainerDismissListener implements DialogInterface.OnDismissListener {
	final APayContainer container;

	ContainerDismissListener(APayContainer container) {
		this.container = container;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The reset is skipped when the container has no verify view.
		if (container.verifyView != null) {
			container.verifyView.setVerify("");
		}
	}
}
