/*
 * Callback that the loading dialog's cancel and dismiss listeners call.
 */
package com.garvotor.outsdk.pay.component;

public abstract interface DismissCallback {
	public abstract void onDismiss();
}
