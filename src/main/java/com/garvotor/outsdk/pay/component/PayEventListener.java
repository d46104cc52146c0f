package com.garvotor.outsdk.pay.component;

import android.view.View;

/** Gets the end of a PayFloat's dialog: cancelled, or dismissed with its code. */
public interface PayEventListener {
	void onCancel(int code, View root);

	void onDismiss(int code, View root, boolean autoDismiss);
}
