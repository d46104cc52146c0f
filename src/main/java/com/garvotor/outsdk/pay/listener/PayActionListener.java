package com.garvotor.outsdk.pay.listener;

import android.view.View;

/** Gets the pay screens' actions: what happened (a code), the view it came from, and its data. */
public interface PayActionListener {
	void onAction(int what, View action, Object... args);
}
