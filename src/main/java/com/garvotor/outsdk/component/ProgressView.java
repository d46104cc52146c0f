package com.garvotor.outsdk.component;

import android.content.Context;

/**
 * The outer SDK screens' progress overlay: the pay screens' spinner with its tip line, under the
 * names these screens call.
 */
public class ProgressView extends com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView {

	public ProgressView(Context context) {
		super(context, null);
	}

	public final ProgressView setMessage(String message) {
		setViewTips(message);
		return this;
	}

	public final void setTipText(String tip) {
		setViewTips(tip);
	}

	public final void show() {
		start();
	}

	public final void hide() {
		stop();
	}
}
